package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressAction;

import kotlin.Unit;

/**
 * When the screen asks to edit a new address (as after a deletion), the saved addresses are
 * loaded anew and the query field takes the focus so the search starts.
 */
public final class EditEventObserver implements Observer<Unit> {
    public final SelectDeliveryAddressFragment fragment;

    public EditEventObserver(final SelectDeliveryAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Unit unit) {
        SelectDeliveryAddressFragment.viewModelOf(fragment).handle(SelectDeliveryAddressAction.Retry.INSTANCE);
        SelectDeliveryAddressFragment.queryEditTextOf(fragment).requestFocus();
    }
}
