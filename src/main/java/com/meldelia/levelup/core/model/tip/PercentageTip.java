/*
 * Holds a tip as a whole percent, for example 15 for 15 percent. The base class stores the value
 * and rejects negatives.
 */
package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A tip given as a percentage of the payment.
 */
public final class PercentageTip extends Tip<PercentageTip> {

    public static final Parcelable.Creator<PercentageTip> CREATOR = new Parcelable.Creator<PercentageTip>() {
        @Override
        public PercentageTip createFromParcel(final Parcel source) {
            // Reads back the single int that the base class's writeToParcel wrote, so a parceled
            // tip passes the non-negative check again.
            return new PercentageTip(source.readInt());
        }

        @Override
        public PercentageTip[] newArray(final int size) {
            return new PercentageTip[size];
        }
    };

    /**
     * @param percent the tip in percent.
     */
    public PercentageTip(final int percent) {
        super(percent);
    }

    @NonNull
    @Override
    public PercentageTip withValue(final int newValue) {
        return new PercentageTip(newValue);
    }
}
