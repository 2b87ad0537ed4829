package app.location.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import app.location.model.LocationDistance;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import network.upload.ApiResponse;
import network.upload.request.factory.LocationRequestFactory;

import java.util.List;

/**
 * A {@link PagerAdapter} which displays a number of locations in a scrolling view.
 *
 * @param <T> type of location to display
 */
public abstract class FeaturedLocationsPagerAdapter<T> extends PagerAdapter {

    /**
     * Dispatches clicks.
     *
     * @param <R> type of location to display
     */
    private static class LocationClickHandler<R> implements View.OnClickListener {

        /**
         * Told of the clicks.
         */
        @NonNull
        public final LocationSelectedListener<R> listener;

        @NonNull
        public final FeaturedLocationsPagerAdapter<R> host;

        /**
         * The item and position captured when the page was created.
         */
        public final R location;

        public final int position;

        /**
         * Create a click handler for this location at this position.
         *
         * @param host FeaturedLocationsPagerAdapter
         * @param listener callback
         * @param location to dispatch back.
         * @param position position dispatch back.
         */
        public LocationClickHandler(@NonNull final FeaturedLocationsPagerAdapter<R> host,
                @NonNull final LocationSelectedListener<R> listener,
                final R location,
                final int position) {
            this.host = host;
            this.listener = listener;
            this.location = location;
            this.position = position;
        }

        /**
         * Passes the adapter along so one callback can tell apart clicks from several pagers.
         */
        @Override
        public void onClick(final View view) {
            listener.onLocationSelected(host, location, position);
        }
    }

    /**
     * Callback interface when the location is selected.
     *
     * @param <R> type of location
     */
    public interface LocationSelectedListener<R> {

        /**
         * @param view the adapter whose page was clicked.
         * @param item the location the page shows.
         * @param index the page's position.
         */
        void onLocationSelected(FeaturedLocationsPagerAdapter<R> view, R item, int index);
    }

    /**
     * For getting a {@link Context} to inflate views.
     */
    @NonNull
    public final Context mContext;

    /**
     * {@link List} of all Locations potentially being displayed.
     */
    @NonNull
    public List<T> mLocations;

    /**
     * {@link LocationSelectedListener}. If set to null, clicks will not be registered.
     */
    @Nullable
    public final LocationSelectedListener<T> mListener;

    /**
     * Constructs a {@link FeaturedLocationsPagerAdapter}.
     *
     * @param context a {@link Context} to help inflate views
     * @param locations a {@link List} of {@link Location} objects to display
     * @param listener an optional listener ({@code null} accepted).
     */
    public FeaturedLocationsPagerAdapter(@NonNull final Context context,
            @NonNull final List<T> locations,
            @Nullable final LocationSelectedListener<T> listener) {
        // Only the application context is kept, not the context passed in. Views are inflated from
        // it.
        mContext = context.getApplicationContext();
        mLocations = locations;
        notifyDataSetChanged();
        // The listener may be null. Then no page gets a click handler, and destroyItem has nothing
        // to clear.
        mListener = listener;
    }

    @Override
    public final void destroyItem(@NonNull final ViewGroup container,
                            final int position,
                            @NonNull final Object object) {
        final View view = (View) object;
        if (null != mListener) {
            view.setOnClickListener(null);
        }
        container.removeView(view);
    }

    @Override
    public final int getCount() {
        return mLocations.size();
    }

    @Override
    public final Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        // This adapter must be a LocationPagerAdapter to supply the image loader, and every item
        // must be a LocationDistance. Otherwise the casts throw.
        final ImageLoader imageLoader = ((LocationPagerAdapter) this).imageLoader;
        final View locationView = inflater.inflate(LayoutRes.levelup_viewpager_featured_places,
                container, false);

        final Location location = ((LocationDistance) mLocations.get(position)).location;

        final WebImageViewWithSummaryOverlay webImage =
                (WebImageViewWithSummaryOverlay)
                        locationView.findViewById(IdRes.levelup_location_list_featured_webimageview);

        // Show the merchant name over the image.
        webImage.setOverlayTitle(location.getMerchantName());
        // Under it, the user's credit there.
        ((LocationPagerAdapter) this).creditController.loadCredit(webImage,
                (LocationDistance) mLocations.get(position));

        final Context context = locationView.getContext();
        try {
            final String url = new LocationRequestFactory(context)
                    .newImageRequest(location.getId())
                    .getUrl(context)
                    .toString();
            // If the location's image URL cannot be built, the page shows only its overlay title.
            webImage.loadImage(url, imageLoader);
        } catch (@NonNull final ApiResponse.CampaignRequestException e) {
            // No image is loaded.
        }

        container.addView(locationView);
        if (null != mListener) {
            //We only register listeners if mListener is not null
            locationView.setOnClickListener(
                    new LocationClickHandler<>(this,  mListener, mLocations.get(position), position));
        }
        return locationView;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Every page is treated as gone on notifyDataSetChanged, so all pages are destroyed and
        // recreated from mLocations.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(final View view, @NonNull final Object object) {
        // The view returned by instantiateItem is itself the page key.
        return view == object;
    }
}
