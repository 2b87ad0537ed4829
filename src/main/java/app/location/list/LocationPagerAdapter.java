package app.location.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.ImageLoader;

import app.location.model.LocationDistance;

import java.util.List;

/**
 * The featured locations' pager: a page per location, showing its image (loaded by the given
 * image loader) under its merchant's name and the user's credit there.
 */
public final class LocationPagerAdapter extends FeaturedLocationsPagerAdapter<LocationDistance> {

    /**
     * Loads the locations' images.
     */
    @NonNull
    public final ImageLoader imageLoader;

    /**
     * Shows the user's credit at each location.
     */
    @NonNull
    public final LocationCreditController creditController;

    /**
     * @param context a context to inflate the pages.
     * @param locations the locations to show.
     * @param listener told of clicks on the pages, or null.
     * @param imageLoader loads the locations' images.
     */
    public LocationPagerAdapter(@NonNull final Context context,
            @NonNull final List<LocationDistance> locations,
            @Nullable final LocationSelectedListener<LocationDistance> listener,
            @NonNull final ImageLoader imageLoader) {
        super(context, locations, listener);
        this.imageLoader = imageLoader;
        this.creditController = new LocationCreditController(context);
    }
}
