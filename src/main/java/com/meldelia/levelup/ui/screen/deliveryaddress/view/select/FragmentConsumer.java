/*
 * Passes each action the binding emits to the fragment's view model.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the binding's actions to the fragment's view model.
 */
public final class FragmentConsumer implements Function1<Object, Unit> {
    public final SelectDeliveryAddressFragment fragment;

    public FragmentConsumer(final SelectDeliveryAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final Object action) {
        // The action is cast unchecked, so anything that is not a SelectDeliveryAddressAction
        // throws a ClassCastException here.
        SelectDeliveryAddressFragment.viewModelOf(fragment).handle((SelectDeliveryAddressAction) action);
        return Unit.INSTANCE;
    }
}
