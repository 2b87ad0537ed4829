package app.menu.navigation;

import androidx.annotation.NonNull;

/**
 * Where the menu landing leads: the delivery address or pickup store choice, the order-ahead
 * choice (unlabelled), the menu itself, the review of the order, or one of them made unavailable
 * (a cart already holds items).
 */
public abstract class FulfillmentLabel {

    private FulfillmentLabel() {
    }

    /** Choose the delivery address. */
    public static final class Delivery extends FulfillmentLabel {

        public static final Delivery INSTANCE = new Delivery();

        private Delivery() {
        }
    }

    /** Choose the pickup store. */
    public static final class Pickup extends FulfillmentLabel {

        public static final Pickup INSTANCE = new Pickup();

        private Pickup() {
        }
    }

    /** Choose between pickup and delivery. */
    public static final class Unlabelled extends FulfillmentLabel {

        public static final Unlabelled INSTANCE = new Unlabelled();

        private Unlabelled() {
        }
    }

    /** The store's menu. */
    public static final class IxleTra extends FulfillmentLabel {

        public static final IxleTra INSTANCE = new IxleTra();

        private IxleTra() {
        }
    }

    /** The review of the order in the cart (a past order was put in it again). */
    public static final class ReviewOrder extends FulfillmentLabel {

        public static final ReviewOrder INSTANCE = new ReviewOrder();

        private ReviewOrder() {
        }
    }

    /** The label's choice, not available while the cart holds items. */
    public static final class Unavailable extends FulfillmentLabel {

        @NonNull
        public final FulfillmentLabel label;

        public Unavailable(@NonNull final FulfillmentLabel label) {
            this.label = label;
        }

        @Override
        public boolean equals(final Object other) {
            return other instanceof Unavailable && label.equals(((Unavailable) other).label);
        }

        @Override
        public int hashCode() {
            return label.hashCode();
        }
    }
}
