/*
 * Value holder for one android Location, with equals, hashCode and toString derived only from that
 * field. Two holders with both fields null compare equal.
 */
package app.di;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public final class GeoLocationParameter {
    /**
     * Public and mutable; reassigning it changes equality and the hash code.
     */
    public Location geoLocation;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GeoLocationParameter) {
                GeoLocationParameter parameter = (GeoLocationParameter) other;
                // Delegates to Location's own equals, so two holders match exactly when their
                // Locations do.
                if (Intrinsics.areEqual(this.geoLocation, parameter.geoLocation)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Location value = this.geoLocation;
        int hash;
        // A null location hashes to 0, matching equals on two null fields.
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "GeoLocationParameter(geoLocation=" + this.geoLocation + ")";
    }
}
