package app.map.transform;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.location.geo.distance.DistanceCalculator;

import kotlin.Pair;

/**
 * Measures how far locations are from a point, for sorting them by distance
 * ({@link DistanceComparator}).
 */
public final class LocationDistanceSorter {

    @NonNull
    public final DistanceCalculator distanceCalculator;

    /**
     * @param distanceCalculator measures the distances.
     */
    public LocationDistanceSorter(@NonNull final DistanceCalculator distanceCalculator) {
        this.distanceCalculator = distanceCalculator;
    }

    /**
     * @param sorter the sorter.
     * @param origin the point, as its latitude and longitude.
     * @param location a location.
     * @return the location's distance from the point, in meters.
     */
    public static float distanceTo(@NonNull final LocationDistanceSorter sorter,
            @NonNull final Pair<Double, Double> origin, @NonNull final Location location) {
        return sorter.distanceCalculator.calculateDistance(origin.getFirst(), origin.getSecond(),
                location.getLatitude(), location.getLongitude());
    }
}
