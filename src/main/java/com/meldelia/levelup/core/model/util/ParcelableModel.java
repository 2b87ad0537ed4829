package com.meldelia.levelup.core.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Base of the models that travel in a {@link Parcel} as their JSON (see {@link JsonParcels});
 * each subclass declares {@code CREATOR = JsonParcels.creator(Model.class)}.
 */
public abstract class ParcelableModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        JsonParcels.write(dest, this);
    }
}
