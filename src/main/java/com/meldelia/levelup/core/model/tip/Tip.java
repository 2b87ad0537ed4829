package com.meldelia.levelup.core.model.tip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A tip added to an in-store payment code: a whole number whose meaning (percent, cents) the
 * subclass gives.
 *
 * @param <T> the concrete tip type, which {@link #withValue} returns.
 */
public abstract class Tip<T extends Tip<T>> implements Parcelable {

    private final int value;

    /**
     * @param value the tip's amount, not negative.
     */
    protected Tip(final int value) {
        if (value < 0) {
            throw new IllegalArgumentException("A tip cannot be negative: " + value);
        }
        this.value = value;
    }

    /**
     * @return the tip's amount, in the subclass's unit.
     */
    public final int getValue() {
        return value;
    }

    /**
     * @param newValue another amount.
     * @return a tip of the same kind with that amount.
     */
    @NonNull
    public abstract T withValue(int newValue);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeInt(value);
    }

    @Override
    public boolean equals(final Object other) {
        return other != null && other.getClass() == getClass() && ((Tip<?>) other).value == value;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + value + ")";
    }
}
