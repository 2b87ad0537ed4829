package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.sdk.ui.worker.ConstructorMarker;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

/**
 * {@link LevelUpWorkerCallback} base-class that automatically provides an empty implementation
 * for the {@link Parcelable} methods.
 *
 * @param <T> the type of result to return
 */
public abstract class AbstractParcelableLevelUpWorkerCallback<T extends Parcelable>
        implements LevelUpWorkerCallback<T> {

    public AbstractParcelableLevelUpWorkerCallback() {
    }

    /**
     * Creates a {@link Parcelable.Creator} for the given callback class.
     *
     * @param klazz class used to deserialize a {@link LevelUpWorkerCallback} from a
     *              {@link android.os.Parcel}; it must declare a public Parcel constructor
     * @param <T>   type of {@link LevelUpWorkerCallback}
     * @return a newly created {@link Parcelable.Creator} based on the given class
     */
    @SuppressWarnings("hiding")
    @NonNull
    public static <T extends LevelUpWorkerCallback<?>> Parcelable.Creator<T> createParcelableCreator(
            @NonNull final Class<T> klazz) {
        // The marker argument is unused and is passed as null.
        return new ParcelableCreator(klazz, null);
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractParcelableLevelUpWorkerCallback(@NonNull final Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // No state to write by default.
    }

    /**
     * Builds callbacks from parcels by reflectively calling their public Parcel constructor.
     */
    private static final class ParcelableCreator<T extends LevelUpWorkerCallback<?>> implements
            Parcelable.Creator {
        /**
         * The container class of the callback.
         */
        public final Class<T> mType;

        /**
         * Parcel constructor of the type this object was created with.
         */
        public final Constructor<T> mConstructor;

        public ParcelableCreator(@NonNull final Class<T> type, @SuppressWarnings("unused") @Nullable final ConstructorMarker marker) {
            mType = type;

            try {
                // getDeclaredConstructor also finds non-public constructors, so visibility is
                // checked separately below.
                mConstructor = type.getDeclaredConstructor(Parcel.class);
            } catch (final NoSuchMethodException e) {
                throw new RuntimeException(mType.getName()
                        + " must declare a public Parcel constructor.", e);
            }

            mConstructor.setAccessible(true);

            // A Parcel constructor that exists but is not public is rejected at creation time, not
            // at unparceling.
            if (!Modifier.isPublic(mConstructor.getModifiers())) {
                throw new RuntimeException(mType.getName()
                        + " must declare a public Parcel constructor.");
            }

            if (!mConstructor.isAccessible()) {
                throw new RuntimeException(mType.getName()
                        + " must declare an accessible Parcel constructor.");
            }
        }

        @NonNull
        @Override
        public Object createFromParcel(@NonNull final Parcel in) {
            try {
                // An exception thrown inside the constructor arrives wrapped in
                // InvocationTargetException, and every reflection failure is rethrown unchecked.
                return mConstructor.newInstance(in);
            } catch (final IllegalAccessException | IllegalArgumentException | InstantiationException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * For example, size 3 yields an array of three nulls whose component type is the callback
         * class.
         */
        @NonNull
        @Override
        public Object[] newArray(final int size) {
            // Generic types are erased, so the array of the exact type is created by reflection.
            return (Object[]) Array.newInstance(mType, size);
        }
    }
}
