/*
 * Turns each focus gain or loss of the query field into a QueryFocusChanged action emitted by the
 * binding.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import android.view.View;

import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressAction;

/**
 * The query field's focus changes become actions of the binding.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final SelectDeliveryAddressViewBinding binding;

    public FocusListener(final SelectDeliveryAddressViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Fires on both gaining and losing focus, carrying the new focus flag.
        binding.emit(new SelectDeliveryAddressAction.QueryFocusChanged(hasFocus));
    }
}
