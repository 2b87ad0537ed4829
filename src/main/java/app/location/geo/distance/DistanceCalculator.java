package app.location.geo.distance;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Computes the distance in meters between two points on the earth (WGS84), as the location lists
 * and the map show it.
 */
public class DistanceCalculator {

    /** Kotlin-style factory holder: {@code DistanceCalculator.Companion.create()}. */
    public static final Companion Companion = new Companion();

    private static final DistanceCalculator INSTANCE = new DistanceCalculator();

    private static final float METERS_PER_MILE = 1609.344f;

    /** @return the shared calculator. */
    @NonNull
    public static DistanceCalculator getInstance() {
        return INSTANCE;
    }

    /** @return the distance in meters from the first point to the second. */
    public float calculateDistance(final double startLatitude, final double startLongitude,
                                   final double endLatitude, final double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    /** @return the distance in miles from the first point to the second. */
    public float distanceBetween(final double startLatitude, final double startLongitude,
                                 final double endLatitude, final double endLongitude) {
        return calculateDistance(startLatitude, startLongitude, endLatitude, endLongitude)
                / METERS_PER_MILE;
    }

    /** Creates calculators. */
    public static final class Companion {

        private Companion() {
        }

        /** @return the shared calculator. */
        @NonNull
        public DistanceCalculator create() {
            return INSTANCE;
        }
    }
}
