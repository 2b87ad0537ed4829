package app.map.location;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.meldelia.levelup.core.model.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.location.geo.distance.DistanceCalculator;

/**
 * The map area to show around a point: the point and its nearest locations, at most
 * {@link #neighborCount} of them within {@link #searchRadius} kilometres (the nearest one when
 * none is that close).
 */
public final class NearbyLocationsUseCase {

    @NonNull
    private final DistanceCalculator distanceCalculator;

    private final int neighborCount;

    private final int searchRadius;

    /**
     * @param distanceCalculator measures the distances.
     * @param neighborCount how many locations at most the area shows.
     * @param searchRadius how far from the point, in kilometres, they may be.
     */
    public NearbyLocationsUseCase(@NonNull final DistanceCalculator distanceCalculator,
            final int neighborCount, final int searchRadius) {
        this.distanceCalculator = distanceCalculator;
        this.neighborCount = neighborCount;
        this.searchRadius = searchRadius;
    }

    /**
     * @param locations the locations listed.
     * @param latitude the point's latitude.
     * @param longitude the point's longitude.
     * @return the area holding the point and its nearest locations.
     */
    @NonNull
    public LatLngBounds get(@NonNull final List<Location> locations, final double latitude,
            final double longitude) {
        final List<Location> sorted = new ArrayList<>(locations);
        Collections.sort(sorted, (a, b) -> Float.compare(distanceTo(a, latitude, longitude),
                distanceTo(b, latitude, longitude)));
        final LatLngBounds.Builder bounds = LatLngBounds.builder().include(new LatLng(latitude, longitude));
        for (int i = 0; i < sorted.size() && i < neighborCount; i++) {
            final Location location = sorted.get(i);
            if (i > 0 && distanceTo(location, latitude, longitude) > searchRadius * 1000f) {
                break;
            }
            bounds.include(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        return bounds.build();
    }

    private float distanceTo(@NonNull final Location location, final double latitude,
            final double longitude) {
        return distanceCalculator.calculateDistance(latitude, longitude, location.getLatitude(),
                location.getLongitude());
    }
}
