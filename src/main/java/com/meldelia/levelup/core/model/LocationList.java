package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * <p>A list of locations.</p>
 *
 */
public final class LocationList extends ParcelableArrayList<Location> {

    /**
     * The implementation of the {@link android.os.Parcelable.Creator} interface for
     * creating instances of {@link LocationList} from a {@link android.os.Parcel}.
     */
    public static final Parcelable.Creator<LocationList> CREATOR
            = new Parcelable.Creator<LocationList>() {
        @NonNull
        @Override
        public LocationList createFromParcel(@NonNull final Parcel source) {
            return new LocationList(source);
        }

        @NonNull
        @Override
        public LocationList[] newArray(final int size) {
            return new LocationList[size];
        }
    };

    /**
     * Default serialVersionUID for serialization.
     */
    public static final long serialVersionUID = 3475771534815493208L;

    /**
     * Link to the next page, or null if there is none.
     */
    @Nullable
    public final String nextPageLink;

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public LocationList(@Nullable final Collection<Location> objects) {
        // A list built this way has no next page.
        this(objects, null);
    }

    /**
     * Constructor.
     *
     * @param objects      objects contained in the list.
     * @param nextPageLink the next page link.
     */
    public LocationList(@Nullable final Collection<Location> objects,
                        @Nullable final String nextPageLink) {
        super(objects);

        // An empty link is stored as null, so "" gives hasNextPage() == false, just as null does.
        if (nextPageLink != null && !nextPageLink.isEmpty()) {
            this.nextPageLink = nextPageLink;
        } else {
            this.nextPageLink = null;
        }
    }

    /**
     * Parcel Constructor.
     *
     * @param in {@link android.os.Parcel} to read from.
     */
    public LocationList(@NonNull final Parcel in) {
        // Reads in the order writeToParcel writes: the list first, then the link.
        super(in);

        // This will be null if unset.
        //noinspection ConstantConditions
        nextPageLink = in.readString();
    }

    /**
     * @return true if there are more locations in the next page.
     */
    public boolean hasNextPage() {
        // Only a non-empty link counts as a next page.
        return nextPageLink != null;
    }

    /**
     * @return the next page link.
     */
    @Nullable
    public String getNextPageLink() {
        return nextPageLink;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // The order is the list, then the link. The Parcel constructor must read in this same
        // order, or the link is read from the wrong position.
        dest.writeTypedList(this);
        dest.writeString(nextPageLink);
    }

    @NonNull
    @Override
    public Parcelable.Creator<Location> getCreator() {
        // Supplies the Location creator, so parcelled elements come back as Location objects.
        return Location.CREATOR;
    }
}
