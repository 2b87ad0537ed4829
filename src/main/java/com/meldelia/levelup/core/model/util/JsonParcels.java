package com.meldelia.levelup.core.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import java.lang.reflect.Array;

/**
 * Parcels a model as its JSON (the API's snake_case form), so a model's fields need no
 * hand-written parcel order: what {@link #write} writes, {@link #creator} reads back.
 */
public final class JsonParcels {

    private JsonParcels() {
    }

    /**
     * Writes the model's JSON to the parcel.
     *
     * @param dest the parcel.
     * @param model the model.
     */
    public static void write(@NonNull final Parcel dest, @NonNull final Object model) {
        dest.writeString(GsonModelFactory.GSON.toJson(model));
    }

    /**
     * A creator that reads what {@link #write} wrote.
     *
     * @param type the model class.
     * @param <T> the model type.
     * @return the creator.
     */
    @NonNull
    public static <T> Parcelable.Creator<T> creator(@NonNull final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(final Parcel source) {
                return GsonModelFactory.GSON.fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(final int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
