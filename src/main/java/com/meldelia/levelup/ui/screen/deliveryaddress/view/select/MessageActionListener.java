/*
 * Turns a press of the embedded message's button into a Retry action emitted by the binding.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The message's button (retry) becomes a retry action of the binding.
 */
public final class MessageActionListener implements Function1<Object, Unit> {
    public final SelectDeliveryAddressViewBinding binding;

    public MessageActionListener(final SelectDeliveryAddressViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public Unit invoke(final Object argument) {
        // The argument is ignored; every press gives the same Retry action.
        binding.emit(SelectDeliveryAddressAction.Retry.INSTANCE);
        return Unit.INSTANCE;
    }
}
