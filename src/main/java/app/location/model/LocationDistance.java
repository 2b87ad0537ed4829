/*
 * Pairs a location with its distance from the user so the pair can travel in a Parcel between
 * Android components and be compared by value. The parcel holds the location first and the float
 * after it, and the creator reads them back in that same order.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

/**
 * A location with its distance in meters from the user (negative when the distance is unknown).
 */
public final class LocationDistance implements Parcelable {

    public static final Creator<LocationDistance> CREATOR = new Creator<LocationDistance>() {
        @Override
        public LocationDistance createFromParcel(final Parcel in) {
            // Reads the location before the distance, the order writeToParcel writes them;
            // swapping either side would misread the parcel.
            return new LocationDistance(
                    (Location) in.readParcelable(Location.class.getClassLoader()), in.readFloat());
        }

        @Override
        public LocationDistance[] newArray(final int size) {
            return new LocationDistance[size];
        }
    };

    @NonNull
    public final Location location;

    /** Distance from the user in meters; negative if unknown. */
    public final float distance;

    public LocationDistance(@NonNull final Location location, final float distance) {
        this.location = location;
        this.distance = distance;
    }

    /** @return the id of the location. */
    public long getLocationId() {
        return location.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(location, flags);
        dest.writeFloat(distance);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationDistance)) {
            return false;
        }
        LocationDistance that = (LocationDistance) other;
        // Float.compare, unlike ==, counts NaN as equal to itself and tells 0.0 from -0.0, which
        // matches floatToIntBits in hashCode, so equal objects hash alike.
        return Float.compare(distance, that.distance) == 0 && location.equals(that.location);
    }

    @Override
    public int hashCode() {
        return location.hashCode() * 31 + Float.floatToIntBits(distance);
    }

    @Override
    public String toString() {
        return "LocationDistance(location=" + location + ", distance=" + distance + ")";
    }
}
