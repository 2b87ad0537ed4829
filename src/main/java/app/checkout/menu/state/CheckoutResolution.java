/*
 * Turns a cart lookup, a location lookup and an active flag into one checkout outcome through the
 * static resolve method. resolve tests its inputs in a fixed order: a completed order first, then
 * the active flag, then a failed, missing or selected location. For a selected location it picks
 * the delivery or pickup menu URL by the cart's fulfillment type. Outcomes without data are shared
 * singletons, while LocationError and Success carry their inputs and compare by value, so callers
 * can tell two results apart with equals.
 */
package app.checkout.menu.state;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import app.cart.CartQueries;
import app.client.main.data.repository.LocationQueries;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

/**
 * Base of the closed set of outcomes; every subclass is nested here, and resolve returns only
 * these nested types.
 */
public abstract class CheckoutResolution {

    public static final class Inactive extends CheckoutResolution {
        public static final Inactive INSTANCE = new Inactive();

        public Inactive() {
            super();
        }
    }

    public static final class NoDeliveryMenu extends CheckoutResolution {
        public static final NoDeliveryMenu INSTANCE = new NoDeliveryMenu();

        public NoDeliveryMenu() {
            super();
        }
    }

    /**
     * Carries the throwable from a failed location lookup. Two instances are equal when their
     * errors are equal by the throwable's own equals, with two null errors counting as equal, and
     * a null error hashes to 0.
     */
    public static final class LocationError extends CheckoutResolution {
        public final Throwable error;

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LocationError) {
                    if (Intrinsics.areEqual(this.error, ((LocationError) other).error)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            Throwable throwable = this.error;
            if (throwable != null) {
                return throwable.hashCode();
            }
            return 0;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("LocationError(error=");
            builder.append(this.error);
            builder.append(")");
            return builder.toString();
        }

        public LocationError(Throwable error) {
            super();
            this.error = error;
        }
    }

    public static final class NoLocation extends CheckoutResolution {
        public static final NoLocation INSTANCE = new NoLocation();

        public NoLocation() {
            super();
        }
    }

    public static final class NoPickupMenu extends CheckoutResolution {
        public static final NoPickupMenu INSTANCE = new NoPickupMenu();

        public NoPickupMenu() {
            super();
        }
    }

    public static final class OrderComplete extends CheckoutResolution {
        public static final OrderComplete INSTANCE = new OrderComplete();

        public OrderComplete() {
            super();
        }
    }

    /**
     * Outcome that lets checkout open: the cart result, the selected location, that location's id
     * and the menu URL chosen for the cart's fulfillment type. From resolve the URL is never null,
     * because a missing URL yields NoDeliveryMenu or NoPickupMenu instead.
     */
    public static final class Success extends CheckoutResolution {
        public final CartQueries.CartResult cartResult;
        public final Location location;
        public final long locationId;
        public final String menuUrl;

        /**
         * Folds the fields with the usual multiply-by-31 scheme. The long id is reduced by XORing
         * its high and low halves, so locationId 4294967297 (high half 1, low half 1) contributes
         * 0 to the hash.
         */
        public int hashCode() {
            CartQueries.CartResult cartResult = this.cartResult;
            int hash = (cartResult != null ? cartResult.hashCode() : 0) * 31;
            Location location = this.location;
            hash = (hash + (location != null ? location.hashCode() : 0)) * 31;
            long locationId = this.locationId;
            hash = (hash + (int) (locationId ^ (locationId >>> 32))) * 31;
            String menuUrl = this.menuUrl;
            return hash + (menuUrl != null ? menuUrl.hashCode() : 0);
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Success) {
                    Success success = (Success) other;
                    if (Intrinsics.areEqual(this.cartResult, success.cartResult) && Intrinsics.areEqual(this.location, success.location)
                            && this.locationId == success.locationId
                            && Intrinsics.areEqual((Object) this.menuUrl, (Object) success.menuUrl)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("Success(cartResult=");
            builder.append(this.cartResult);
            builder.append(", location=");
            builder.append(this.location);
            builder.append(", locationId=");
            builder.append(this.locationId);
            builder.append(", menuUrl=");
            builder.append(this.menuUrl);
            builder.append(")");
            return builder.toString();
        }

        public Success(CartQueries.CartResult cartResult, Location location, long locationId, String menuUrl) {
            super();
            this.cartResult = cartResult;
            this.location = location;
            this.locationId = locationId;
            this.menuUrl = menuUrl;
        }
    }

    /**
     * Precondition: once the location result is LocationSelected, cartResult must be non-null,
     * because its cart configuration is read for the fulfillment type.
     */
    public static final CheckoutResolution resolve(CartQueries.CartResult cartResult, LocationQueries.LocationResult locationResult, boolean active) {
        CheckoutResolution checkoutResolution;
        // A cart that already has a completion URL has been ordered
        if ((cartResult instanceof CartQueries.CartResult.CompletedCart) && cartResult.getCart().configuration.getOrderCompletionUrl() != null) {
            return OrderComplete.INSTANCE;
        }
        // Inactivity outranks every location outcome, so a failed location lookup on an inactive
        // checkout still yields Inactive.
        if (!active) {
            return Inactive.INSTANCE;
        }
        if (locationResult instanceof LocationQueries.LocationResult.LocationFailed) {
            return new LocationError(((LocationQueries.LocationResult.LocationFailed) locationResult).error);
        }
        // LocationMissing is a singleton, so it is matched by equality with INSTANCE rather than
        // by type.
        if (Intrinsics.areEqual(locationResult, LocationQueries.LocationResult.LocationMissing.INSTANCE)) {
            return NoLocation.INSTANCE;
        }
        if (locationResult instanceof LocationQueries.LocationResult.LocationSelected) {
            Location location = ((LocationQueries.LocationResult.LocationSelected) locationResult).location;
            OrderConveyance.FulfillmentType fulfillmentType = cartResult.getCart().configuration.getFulfillmentType();
            // The fulfillment type picks which menu URL of the location is used. For example, a
            // PICKUP cart at a location with only a delivery URL gets NoPickupMenu.
            switch (fulfillmentType) {
                case DELIVERY:
                    String deliveryMenuUrl = location.getDeliveryMenuUrl();
                    if (deliveryMenuUrl != null) {
                        checkoutResolution = new Success(cartResult, location, location.getId(), deliveryMenuUrl);
                    } else {
                        checkoutResolution = NoDeliveryMenu.INSTANCE;
                    }
                    return checkoutResolution;
                case PICKUP:
                    String pickupMenuUrl = location.getPickupMenuUrl();
                    if (pickupMenuUrl != null) {
                        checkoutResolution = new Success(cartResult, location, location.getId(), pickupMenuUrl);
                    } else {
                        checkoutResolution = NoPickupMenu.INSTANCE;
                    }
                    return checkoutResolution;
                // UNKNOWN is rejected with an IllegalStateException; the default branch covers any
                // other constant.
                case UNKNOWN:
                    throw new IllegalStateException("Unknown fulfillment type");
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // Reached when locationResult is null or of any kind other than failed, missing or
        // selected; Kotlin's NoWhenBranchMatchedException signals the unmatched case.
        throw new NoWhenBranchMatchedException();
    }

    public CheckoutResolution() {
    }
}
