package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The model object for a list of credit cards.
 *
 */
public final class CreditCardsList extends ParcelableArrayList<CreditCard> {
    /**
     * The implementation of the {@link Parcelable.Creator} interface for
     * creating instances of {@link CreditCardsList} from a {@link Parcel}.
     */
    public static final Parcelable.Creator<CreditCardsList> CREATOR
            = new Parcelable.Creator<CreditCardsList>() {
        // CREATOR must stay public, static and named CREATOR for Parcelable reading.
        @NonNull
        @Override
        public CreditCardsList createFromParcel(@NonNull final Parcel source) {
            return new CreditCardsList(source);
        }

        @NonNull
        @Override
        public CreditCardsList[] newArray(final int size) {
            // The array has the given length and every slot is null.
            return new CreditCardsList[size];
        }
    };

    /**
     * Default serialVersionUID for serialization.
     */
    public static final long serialVersionUID = 4477481794055009378L;


    /**
     * Null constructor.
     */
    public CreditCardsList() {
        // Starts with an empty ArrayList.
        super(new ArrayList<CreditCard>());
    }

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public CreditCardsList(@Nullable final Collection<CreditCard> objects) {
        super(objects);
    }

    /**
     * Parcel Constructor.
     *
     * @param in {@link Parcel} to read from.
     */
    public CreditCardsList(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public Parcelable.Creator<CreditCard> getCreator() {
        // Supplies the CreditCard creator, so parcelled elements come back as CreditCard objects.
        return CreditCard.CREATOR;
    }


}
