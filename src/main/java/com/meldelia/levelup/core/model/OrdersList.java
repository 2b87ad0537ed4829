package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>A list of orders.</p>
 *
 */
public final class OrdersList extends ParcelableArrayList<Order> {

    /**
     * The implementation of the {@link Parcelable.Creator} interface for
     * creating instances of {@link OrdersList} from a {@link Parcel}.
     */
    public static final Parcelable.Creator<OrdersList> CREATOR
            = new Parcelable.Creator<OrdersList>() {
        // CREATOR must stay public, static and named CREATOR for Parcelable reading.
        @NonNull
        @Override
        public OrdersList createFromParcel(@NonNull final Parcel source) {
            return new OrdersList(source);
        }

        @NonNull
        @Override
        public OrdersList[] newArray(final int size) {
            // The array has the given length and every slot is null.
            return new OrdersList[size];
        }
    };

    /**
     * Default serialVersionUID for serialization.
     */
    public static final long serialVersionUID = -6895560135837129219L;

    /**
     * Null constructor.
     */
    public OrdersList() {
        // Starts with an empty ArrayList.
        super(new ArrayList<Order>());
    }

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public OrdersList(@Nullable final Collection<Order> objects) {
        super(objects);
    }

    /**
     * Parcel Constructor.
     *
     * @param in {@link Parcel} to read from.
     */
    public OrdersList(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public Parcelable.Creator<Order> getCreator() {
        // Supplies the Order creator, so parcelled elements come back as Order objects.
        return Order.CREATOR;
    }


}
