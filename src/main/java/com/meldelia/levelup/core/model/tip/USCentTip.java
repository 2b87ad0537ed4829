/*
 * Holds a tip in US cents, for example 200 for two dollars. The base class stores the value,
 * rejects negatives and parcels it as one int.
 */
package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A tip given as an amount in US cents.
 */
public final class USCentTip extends Tip<USCentTip> {

    public static final Parcelable.Creator<USCentTip> CREATOR = new Parcelable.Creator<USCentTip>() {
        @Override
        public USCentTip createFromParcel(final Parcel source) {
            return new USCentTip(source.readInt());
        }

        @Override
        public USCentTip[] newArray(final int size) {
            return new USCentTip[size];
        }
    };

    /**
     * @param cents the tip in cents.
     */
    public USCentTip(final int cents) {
        super(cents);
    }

    @NonNull
    @Override
    public USCentTip withValue(final int newValue) {
        // This goes through the constructor, so a negative amount throws IllegalArgumentException
        // instead of giving a tip.
        return new USCentTip(newValue);
    }
}
