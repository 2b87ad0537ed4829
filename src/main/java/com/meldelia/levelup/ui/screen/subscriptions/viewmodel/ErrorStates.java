package com.meldelia.levelup.ui.screen.subscriptions.viewmodel;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The actions and events of the subscription list's view model.
 */
public abstract class ErrorStates {

    /**
     * Starts the list in its default state: the subscriptions are loaded.
     */
    public static final class Default extends ErrorStates {

        /** The one instance. */
        public static final Default INSTANCE = new Default();

        private Default() {
        }
    }

    /**
     * The host asked to submit the checked subscriptions.
     */
    public static final class Submit extends ErrorStates {

        /** The one instance. */
        public static final Submit INSTANCE = new Submit();

        private Submit() {
        }
    }

    /**
     * The subscriptions were submitted: the host is told.
     */
    public static final class Submitted extends ErrorStates {

        /** The one instance. */
        public static final Submitted INSTANCE = new Submitted();

        private Submitted() {
        }
    }

    /**
     * Loading or submitting failed.
     */
    public static final class Failed extends ErrorStates {

        /** What went wrong. */
        @NonNull
        public final Throwable error;

        public Failed(@NonNull final Throwable error) {
            this.error = error;
        }
    }

    /**
     * An item of the list was checked or unchecked.
     */
    public static final class Toggle extends ErrorStates {

        /** The item's position. */
        public final int position;

        public Toggle(final int position) {
            this.position = position;
        }
    }

    /**
     * The argument the error snackbar's retry button gives back.
     */
    public static final class MessageViewStateBehavior extends ErrorStates {

        /** The one instance. */
        public static final MessageViewStateBehavior INSTANCE = new MessageViewStateBehavior();

        private MessageViewStateBehavior() {
        }
    }
}
