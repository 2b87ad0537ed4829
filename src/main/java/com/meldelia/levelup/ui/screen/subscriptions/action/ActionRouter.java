package com.meldelia.levelup.ui.screen.subscriptions.action;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;

/**
 * Routes the view model's events of the subscription list to the callback that the view binding
 * sets.
 */
public final class ActionRouter {

    /** Receives the routed events; events routed while it is unset are dropped. */
    @Nullable
    public Consumer<ErrorStates> callback;

    /**
     * @param event the event to route.
     */
    public void route(final ErrorStates event) {
        if (callback != null) {
            try {
                callback.accept(event);
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
