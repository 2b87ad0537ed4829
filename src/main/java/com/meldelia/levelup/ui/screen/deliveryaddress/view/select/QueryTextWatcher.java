/*
 * Turns each edit of the query field into a QueryChanged action emitted by the binding, carrying
 * the field's full text.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressAction;

/**
 * The query field's text becomes a query action of the binding.
 */
public final class QueryTextWatcher implements TextWatcher {
    public final SelectDeliveryAddressViewBinding binding;

    public QueryTextWatcher(final SelectDeliveryAddressViewBinding binding) {
        this.binding = binding;
    }

    /**
     * Unused; only the finished edit matters.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Emits after every edit, including one that clears the field. In that case the query is
        // "".
        binding.emit(new SelectDeliveryAddressAction.QueryChanged(s.toString()));
    }
}
