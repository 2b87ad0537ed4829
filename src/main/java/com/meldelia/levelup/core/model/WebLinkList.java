package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.util.ParcelableArrayList;

import java.util.Collection;

/**
 * A list of {@link WebLink}s.
 *
 */
public final class WebLinkList extends ParcelableArrayList<WebLink> {
    /**
     * Default serialization ID for serialization across versions.
     */
    public static final long serialVersionUID = 8413279761360446965L;

    /**
     * The implementation of the {@link Parcelable.Creator} interface
     * for creating instances of {@link WebLinkList} from a {@link Parcel}.
     */
    public static final Parcelable.Creator<WebLinkList> CREATOR
            = new Parcelable.Creator<WebLinkList>() {
        // CREATOR must stay public, static and named CREATOR for Parcelable reading.
        @NonNull
        @Override
        public WebLinkList createFromParcel(@NonNull final Parcel source) {
            return new WebLinkList(source);
        }

        @NonNull
        @Override
        public WebLinkList[] newArray(final int size) {
            // The array has the given length and every slot is null.
            return new WebLinkList[size];
        }
    };

    /**
     * Constructor.
     *
     * @param objects objects contained in the list.
     */
    public WebLinkList(@Nullable final Collection<WebLink> objects) {
        // This class has no no-argument constructor, so callers must pass a collection.
        super(objects);
    }

    /**
     * Construct from parcelable.
     *
     * @param source parcelable source.
     */
    public WebLinkList(@NonNull final Parcel source) {
        super(source);
    }

    @Override
    public Parcelable.Creator<WebLink> getCreator() {
        // Supplies the WebLink creator, so parcelled elements come back as WebLink objects.
        return WebLink.CREATOR;
    }


}
