package app.levelup.common.usecase.location;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * The results of watching the device's location for the landing screens: a
 * {@link LocationUpdate} each time the location changes, or {@link LocationUnavailable} when it
 * can't be had (no permission, no location services).
 */
public abstract class MenuLandingLocationUseCase {

    private MenuLandingLocationUseCase() {
    }

    /** The device's newest location. */
    public static final class LocationUpdate extends MenuLandingLocationUseCase {

        @NonNull
        public final Location location;

        public LocationUpdate(@NonNull final Location location) {
            this.location = location;
        }
    }

    /** The location can't be had. */
    public static final class LocationUnavailable extends MenuLandingLocationUseCase {

        @NonNull
        public final Throwable error;

        public LocationUnavailable(@NonNull final Throwable error) {
            this.error = error;
        }
    }
}
