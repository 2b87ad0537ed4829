package com.meldelia.levelup.ui.screen.subscriptions.state;

import androidx.annotation.NonNull;

/**
 * An event of the subscriptions screen, sent by its host to the subscriptions list.
 */
public final class ErrorStates {

    @NonNull
    private final String name;

    private ErrorStates(@NonNull final String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * The events.
     */
    public static final class SubscriptionEventConstants {

        /**
         * The user asked to save the form that shows the subscriptions: they are submitted first.
         */
        public static final ErrorStates OPEN_SUBSCRIPTIONS = new ErrorStates("open_subscriptions");

        /**
         * The subscriptions screen's update button was clicked.
         */
        public static final ErrorStates SUBSCRIPTION_CLICK = new ErrorStates("subscription_click");

        private SubscriptionEventConstants() {
        }
    }
}
