package com.meldelia.levelup.ui.screen.subscriptions.view;

import io.reactivex.functions.Consumer;

/**
 * Turns the host's events (its save or update button) into a submit of the subscription list.
 */
public final class SubscriptionsConsumer implements Consumer<Object> {

    public final SubscriptionViewBinding binding;

    public SubscriptionsConsumer(final SubscriptionViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public void accept(final Object event) {
        binding.emit(com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates.Submit.INSTANCE);
    }
}
