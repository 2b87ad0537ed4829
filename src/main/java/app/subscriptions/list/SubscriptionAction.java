package app.subscriptions.list;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents an action from the subscriptions.
 */
public abstract class SubscriptionAction {

    /**
     * The marker argument is ignored; subclasses pass null.
     */
    public SubscriptionAction(DefaultConstructorMarker defaultConstructorMarker) {
    }

    /**
     * Represents the user clicked the subscription link.
     */
    public static final class LinkClick extends SubscriptionAction {
        /**
         * Carries no data, because the item travels alongside it in emit, so the shared INSTANCE
         * is enough.
         */
        public static final LinkClick INSTANCE = new LinkClick();

        public LinkClick() {
            super(null);
        }
    }

    /**
     * Represents the user changed the checkbox state of the subscription.
     */
    public static final class CheckChanged extends SubscriptionAction {
        public static final CheckChanged INSTANCE = new CheckChanged();

        public CheckChanged() {
            super(null);
        }
    }
}
