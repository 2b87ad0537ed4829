/*
 * Forwards each AddressListViewState to the binding's render method.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.arch.view.ViewBinding;

import app.mobile.client.ui.screens.deliveryaddress.view.list.AddressListViewState;

/**
 * Renders each view state with the binding.
 */
public final class StateObserver implements Observer<AddressListViewState> {
    public final ViewBinding<AddressListViewState, ?> binding;

    /**
     * Accepts a raw ViewBinding and stores it unchecked, so a binding of another state type fails
     * only when render is called.
     */
    @SuppressWarnings("unchecked")
    public StateObserver(final ViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChanged(final AddressListViewState state) {
        binding.render(state);
    }
}
