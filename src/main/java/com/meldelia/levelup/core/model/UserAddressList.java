package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of {@link UserAddress} objects.
 *
 */
public final class UserAddressList extends ParcelableArrayList<UserAddress> {

    /**
     * The implementation of the {@link android.os.Parcelable.Creator} interface for
     * creating instances of {@link UserAddressList} from a {@link android.os.Parcel}.
     */
    public static final Parcelable.Creator<UserAddressList> CREATOR
            = new Parcelable.Creator<UserAddressList>() {
        // CREATOR must stay public, static and named CREATOR for Parcelable reading.
        @NonNull
        @Override
        public UserAddressList createFromParcel(@NonNull final Parcel source) {
            return new UserAddressList(source);
        }

        @NonNull
        @Override
        public UserAddressList[] newArray(final int size) {
            // The array has the given length and every slot is null.
            return new UserAddressList[size];
        }
    };

    /**
     * Default serialVersionUID for serialization.
     */
    public static final long serialVersionUID = 3342000700404055625L;

    /**
     * Null constructor.
     */
    public UserAddressList() {
        // Starts with an empty ArrayList.
        super(new ArrayList<UserAddress>());
    }

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public UserAddressList(@Nullable final Collection<UserAddress> objects) {
        super(objects);
    }

    /**
     * Parcel Constructor.
     *
     * @param in {@link android.os.Parcel} to read from.
     */
    public UserAddressList(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    @NonNull
    public Parcelable.Creator<UserAddress> getCreator() {
        // Supplies the UserAddress creator, so parcelled elements come back as UserAddress
        // objects.
        return UserAddress.CREATOR;
    }
}
