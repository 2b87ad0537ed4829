package app.model;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * A location and its distance from a point (the user, or an address).
 */
public final class LocationDistance {

    /**
     * The location.
     */
    @NonNull
    public final Location location;

    /**
     * The distance, in meters.
     */
    public final float distance;

    /**
     * @param location the location.
     * @param distance its distance, in meters.
     */
    public LocationDistance(@NonNull final Location location, final float distance) {
        this.location = location;
        this.distance = distance;
    }

    /**
     * @return the location's id.
     */
    public long getLocationId() {
        return location.getId();
    }
}
