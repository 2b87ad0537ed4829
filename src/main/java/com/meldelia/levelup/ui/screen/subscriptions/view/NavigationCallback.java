/*
 * Forwards the view model's events to the hosting screen, but only the Submitted event and only
 * when the host implements the handler; every other event is dropped.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import io.reactivex.functions.Consumer;

import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;

/**
 * Tells the hosting screen, when it is a {@link SubscriptionsHandler}, that the subscriptions were
 * submitted.
 */
public final class NavigationCallback implements Consumer<ErrorStates> {

    public final SubscriptionViewBinding binding;

    public NavigationCallback(final SubscriptionViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public void accept(final ErrorStates event) {
        // Both checks come first because the cast below would throw on a host that does not
        // implement the handler.
        if (event instanceof ErrorStates.Submitted && binding.context instanceof SubscriptionsHandler) {
            ((SubscriptionsHandler) binding.context).submitEvents().onNext(event);
        }
    }
}
