/*
 * Forwards each event from the view binding to the fragment's view model, which handles it as an
 * action.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;

/**
 * Passes the view binding's events to the view model.
 */
public final class ViewBindingConsumer implements Function1<ErrorStates, Unit> {

    public final SubscriptionFragment fragment;

    public ViewBindingConsumer(final SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final ErrorStates event) {
        // Returns Unit because the binding takes a Kotlin function type, which needs a value even
        // when there is no result.
        SubscriptionFragment.accessViewModel(fragment).submitAction(event);
        return Unit.INSTANCE;
    }
}
