package app.client.main.data.repository;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.cart.CartQueries;
import network.locations.LocationRepository;
import rx.Observable;

/**
 * Reads the location of the menu screens' cart: the location chosen for the order, none, or the
 * error that loading it met.
 */
public final class LocationQueries {

    @NonNull
    private final LocationRepository repository;

    public LocationQueries(@NonNull final LocationRepository repository) {
        this.repository = repository;
    }

    /**
     * @return emits the location of the cart's store, loaded from the server when subscribed to:
     * {@link LocationResult.LocationMissing} without a cart or store, and
     * {@link LocationResult.LocationFailed} when it can't be loaded.
     */
    @NonNull
    public Observable<LocationResult> cartLocation(@NonNull final CartQueries.CartResult cart) {
        final Long locationId = cart.getCart() == null
                ? null : cart.getCart().configuration.getCartLocationId();
        if (locationId == null) {
            return Observable.just(LocationResult.LocationMissing.INSTANCE);
        }
        return repository.getLocation(locationId)
                .map(location -> (LocationResult) new LocationResult.LocationSelected(location))
                .onErrorReturn(LocationResult.LocationFailed::new);
    }

    /** What reading the cart's location finds. */
    public abstract static class LocationResult {

        private LocationResult() {
        }

        /** The cart's location could not be loaded. */
        public static final class LocationFailed extends LocationResult {

            @NonNull
            public final Throwable error;

            public LocationFailed(@NonNull final Throwable error) {
                this.error = error;
            }

            @Override
            public String toString() {
                return "LocationFailed(error=" + error + ")";
            }
        }

        /** No location has been chosen for the cart. */
        public static final class LocationMissing extends LocationResult {

            public static final LocationMissing INSTANCE = new LocationMissing();

            private LocationMissing() {
            }

            @Override
            public String toString() {
                return "LocationMissing";
            }
        }

        /** The location chosen for the cart. */
        public static final class LocationSelected extends LocationResult {

            @NonNull
            public final Location location;

            public LocationSelected(@NonNull final Location location) {
                this.location = location;
            }

            @Override
            public String toString() {
                return "LocationSelected(location=" + location + ")";
            }
        }
    }
}
