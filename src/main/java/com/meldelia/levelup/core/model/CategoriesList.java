package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>A list of reward categories.</p>
 *
 */
public final class CategoriesList extends ParcelableArrayList<Category> {

    /**
     * The implementation of the {@link Parcelable.Creator} interface for
     * creating instances of {@link CategoriesList} from a {@link Parcel}.
     */
    public static final Parcelable.Creator<CategoriesList> CREATOR
            = new Parcelable.Creator<CategoriesList>() {
        // CREATOR must stay public, static and named CREATOR for Parcelable reading.
        @NonNull
        @Override
        public CategoriesList createFromParcel(@NonNull final Parcel source) {
            return new CategoriesList(source);
        }

        @NonNull
        @Override
        public CategoriesList[] newArray(final int size) {
            // The array has the given length and every slot is null.
            return new CategoriesList[size];
        }
    };

    /**
     * Default serialVersionUID for serialization.
     */
    public static final long serialVersionUID = 3026455786382850447L;

    /**
     * Null constructor.
     */
    public CategoriesList() {
        // Starts with an empty ArrayList.
        super(new ArrayList<Category>());
    }

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public CategoriesList(@Nullable final Collection<Category> objects) {
        super(objects);
    }

    /**
     * Parcel Constructor.
     *
     * @param in {@link Parcel} to read from.
     */
    public CategoriesList(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public Parcelable.Creator<Category> getCreator() {
        // Supplies the Category creator, so parcelled elements come back as Category objects.
        return Category.CREATOR;
    }
}
