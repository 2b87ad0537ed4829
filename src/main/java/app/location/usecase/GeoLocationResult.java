package app.location.usecase;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * The device's position as {@link GeoLocationUseCase} finds it: {@link Found}, or
 * {@link NotFound} when no provider knows it or the app may not read it.
 */
public abstract class GeoLocationResult {

    GeoLocationResult() {
    }

    /** The device is at {@link #location}. */
    public static final class Found extends GeoLocationResult {

        @NonNull
        public final Location location;

        public Found(@NonNull final Location location) {
            this.location = location;
        }
    }

    /** The position is not known. */
    public static final class NotFound extends GeoLocationResult {

        public static final NotFound INSTANCE = new NotFound();

        private NotFound() {
        }
    }
}
