package com.meldelia.levelup.core.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An {@link ArrayList} of {@link Parcelable} models that is itself {@link Parcelable}: the
 * elements are written as a typed list and read back through the creator of the subclass.
 *
 * @param <T> the type of the elements.
 */
public abstract class ParcelableArrayList<T extends Parcelable> extends ArrayList<T>
        implements Parcelable {

    /**
     * Default serialVersionUID for serialization.
     */
    private static final long serialVersionUID = -1406371213937640390L;

    /**
     * Constructor.
     *
     * @param objects the elements of the list; null gives an empty list.
     */
    public ParcelableArrayList(@Nullable final Collection<T> objects) {
        super(objects == null ? new ArrayList<T>() : objects);
    }

    /**
     * Parcel constructor: reads the typed list that {@link #writeToParcel} wrote.
     *
     * @param in {@link Parcel} to read from.
     */
    public ParcelableArrayList(@NonNull final Parcel in) {
        super();
        in.readTypedList(this, getCreator());
    }

    /**
     * @return the creator of the elements' type.
     */
    public abstract Parcelable.Creator<T> getCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeTypedList(this);
    }
}
