package app.map.locations;

import androidx.annotation.NonNull;

import app.location.geo.distance.DistanceCalculator;

/**
 * What the map screen's state transforms need from outside: distances between points and the
 * resources (through {@link #delegate}) that format them.
 */
public final class MapResources {

    @NonNull
    public final DistanceCalculator distanceCalculator;

    @NonNull
    public final MapResourcesImpl delegate;

    public MapResources(@NonNull final DistanceCalculator distanceCalculator,
                        @NonNull final MapResourcesImpl delegate) {
        this.distanceCalculator = distanceCalculator;
        this.delegate = delegate;
    }

    /** @return the distance in meters between the two points. */
    public float distanceBetween(final double startLatitude, final double startLongitude,
                                 final double endLatitude, final double endLongitude) {
        return distanceCalculator.calculateDistance(startLatitude, startLongitude, endLatitude, endLongitude);
    }
}
