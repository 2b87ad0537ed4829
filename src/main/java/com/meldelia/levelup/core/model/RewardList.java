package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>A list of reward.</p>
 *
 */
public final class RewardList extends ParcelableArrayList<Reward> {

    /**
     * The implementation of the {@link Parcelable.Creator} interface for
     * creating instances of {@link RewardList} from a {@link Parcel}.
     */
    public static final Parcelable.Creator<RewardList> CREATOR
            = new Parcelable.Creator<RewardList>() {
        // CREATOR must stay public, static and named CREATOR for Parcelable reading.
        @NonNull
        @Override
        public RewardList createFromParcel(@NonNull final Parcel source) {
            return new RewardList(source);
        }

        @NonNull
        @Override
        public RewardList[] newArray(final int size) {
            // The array has the given length and every slot is null.
            return new RewardList[size];
        }
    };

    /**
     * Default serialVersionUID for serialization.
     */
    public static final long serialVersionUID = 6677992936399525958L;

    /**
     * Null constructor.
     */
    public RewardList() {
        // Starts with an empty ArrayList.
        super(new ArrayList<Reward>());
    }

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public RewardList(@Nullable final Collection<Reward> objects) {
        super(objects);
    }

    /**
     * Parcel Constructor.
     *
     * @param in {@link Parcel} to read from.
     */
    public RewardList(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public Parcelable.Creator<Reward> getCreator() {
        // Supplies the Reward creator, so parcelled elements come back as Reward objects.
        return Reward.CREATOR;
    }


}
