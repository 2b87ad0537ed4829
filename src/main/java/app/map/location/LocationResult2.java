/*
 * Pairs a numeric location id with a Location as an immutable value, with equality, hash and
 * string forms built from both fields so that instances can be compared or used as map keys.
 */
package app.map.location;

import com.meldelia.levelup.core.model.Location;

import kotlin.jvm.internal.Intrinsics;

/**
 * A location id together with its location.
 */
public final class LocationResult2 {
    public final long locationId;
    public final Location location;

    public LocationResult2(final long locationId, final Location location) {
        this.locationId = locationId;
        this.location = location;
    }

    public final Location getLocation() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocationResult2) {
                LocationResult2 other = (LocationResult2) o;
                // Equal only when the ids match and Intrinsics.a accepts the two locations.
                if (locationId == other.locationId && Intrinsics.areEqual(location, other.location)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long locationId = this.locationId;
        Location location = this.location;
        // The 64-bit id is folded into an int by XORing its high and low halves, multiplied by 31
        // and added to the location's hash; a null location adds 0.
        return (int) (locationId ^ locationId >>> 32) * 31 + (location != null ? location.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LocationResult(locationId=" + locationId + ", location=" + location + ")";
    }
}
