/*
 * Defines the three one-shot events the subscriptions screen reacts to: showing an error snackbar,
 * opening a URL, or doing nothing. SnackbarError and OpenUrl are value types whose equals,
 * hashCode and toString depend on their single field, compared null-safely, so two events carrying
 * equal data are equal. NoNavigation is used through its shared INSTANCE and keeps Object's
 * identity equality. NavigationEventHandler picks its action by checking which of these subtypes
 * it got.
 */
package app.subscriptions.navigation;

import app.message.view.MessageViewState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a navigation event for the subscriptions domain.
 */
public abstract class NavigationEvent {

    public NavigationEvent() {
    }

    /**
     * Does the same as the no-argument constructor; every subclass calls this one with null.
     */
    public NavigationEvent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * The state when some error ocurred and the views should show an error message.
     */
    public static final class SnackbarError extends NavigationEvent {
        /**
         * Handed as is to the snackbar binding by the event handler; when null, the hash is 0.
         */
        public final MessageViewState messageViewState;

        public SnackbarError(MessageViewState messageViewState2) {
            super(null);
            this.messageViewState = messageViewState2;
        }

        /**
         * Equal to itself or to another SnackbarError whose message view state is equal, with null
         * matching null.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SnackbarError) {
                    SnackbarError snackbarError = (SnackbarError) obj;
                    if (Intrinsics.areEqual(this.messageViewState, snackbarError.messageViewState)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            MessageViewState messageViewState = this.messageViewState;
            return messageViewState != null ? messageViewState.hashCode() : 0;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SnackbarError(messageViewState=");
            builder.append(this.messageViewState);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Opens the given URL.
     */
    public static final class OpenUrl extends NavigationEvent {

        /**
         * Combined with the launcher activity's base context to build the Intent that gets
         * started; a null url hashes to 0.
         */
        public final String url;

        public OpenUrl(String str) {
            super(null);
            this.url = str;
        }

        /**
         * Equal to itself or to another OpenUrl with an equal url, with null matching null.
         */
        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof OpenUrl) {
                    OpenUrl openUrl = (OpenUrl) obj;
                    if (Intrinsics.areEqual(this.url, openUrl.url)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.url;
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("OpenUrl(url=");
            builder.append(this.url);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Represents the state when no navigation should happen.
     */
    public static final class NoNavigation extends NavigationEvent {
        /**
         * Shared instance: the state mapper returns it for Empty, and the handler pushes it to the
         * completion subject.
         */
        public static final NoNavigation INSTANCE = new NoNavigation();

        public NoNavigation() {
            super(null);
        }
    }
}
