package com.meldelia.levelup.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback.PagingState;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.location.model.LocationDistance;
import app.resources.strings.LayoutRes;
import app.sdk.core.ui.fragment.LoaderIds;
import app.sdk.core.ui.fragment.NearbyLoaderCallbacks;

import java.util.List;

/**
 * The base of the location lists: it keeps the user's location (which the activity hands it),
 * loads the stored locations nearest to it, a page limit at a time, and shows a loading footer
 * while more pages can come from the server.
 */
public abstract class AbstractNearbyLocationsListFragment extends AbstractContentFragment {

    /**
     * The user's location's key in saved state.
     */
    public static final String LOCATION_KEY =
            AnalyticsHelper.key(AbstractNearbyLocationsListFragment.class, "mLocation");

    /**
     * The loading footer's visibility's key in saved state.
     */
    public static final String FOOTER_VISIBILITY_KEY =
            AnalyticsHelper.key(AbstractNearbyLocationsListFragment.class, "mFooterVisibility");

    /**
     * The page limit's key in saved state.
     */
    public static final String PAGE_LIMIT_KEY =
            AnalyticsHelper.key(AbstractNearbyLocationsListFragment.class, "mPageLimit");

    /**
     * How many locations a load may give; grows as the user scrolls to the end.
     */
    public int mPageLimit = 100;

    /**
     * The user's location, or null until it is known.
     */
    @Nullable
    public Location mLocation;

    /**
     * The visibility of {@link #mLoadingFooter}.
     */
    public int mFooterVisibility = View.VISIBLE;

    /**
     * The footer that shows more locations are loading, once the list has made it.
     */
    @Nullable
    public View mLoadingFooter;

    /**
     * The callbacks of the nearby locations loader.
     */
    public NearbyLoaderCallbacks mLoaderCallbacks;

    /**
     * Tells the fragment when the list has been scrolled to its last row.
     */
    public class NearbyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            // Only the position matters.
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {
            if (0 != totalItemCount && firstVisibleItem + visibleItemCount == totalItemCount) {
                onScrollEnd(totalItemCount);
            }
        }
    }

    /**
     * Shows the loaded locations.
     *
     * @param locations the locations, nearest first.
     */
    public abstract void onLocationsLoaded(List<LocationDistance> locations);

    /**
     * (Re)creates the loader callbacks.
     */
    public void restartLoader() {
        mLoaderCallbacks = new NearbyLoaderCallbacks(this);
    }

    /**
     * Loads the stored locations nearest the user's location, up to the page limit.
     */
    public void loadLocations() {
        final Bundle args = new Bundle(1);
        args.putParcelable("location", mLocation);
        LoaderManager.getInstance(this).restartLoader(LoaderIds.LOADER_ID, args, mLoaderCallbacks);
    }

    /**
     * Sets the user's location; a new one reloads the list.
     *
     * @param location the location, or null if it can't be had.
     */
    public void setLocation(@Nullable final Location location) {
        if (location != null && !location.equals(mLocation)) {
            mLocation = location;
            loadLocations();
        }
    }

    /**
     * Called when the list is scrolled to its end.
     *
     * @param totalItemCount the number of rows, headers and footers included.
     */
    public void onScrollEnd(final int totalItemCount) {
        // Lists that load more at their end override this.
    }

    /**
     * Shows or hides the loading footer.
     *
     * @param shown whether more locations may come.
     */
    public void setFooterShown(final boolean shown) {
        setFooterHidden(!shown);
    }

    /**
     * Hides or shows the loading footer.
     *
     * @param isFooterHidden whether to hide it.
     */
    public void setFooterHidden(final boolean isFooterHidden) {
        mFooterVisibility = isFooterHidden ? View.GONE : View.VISIBLE;
        if (null != mLoadingFooter) {
            mLoadingFooter.setVisibility(mFooterVisibility);
        }
    }

    /**
     * Shows the loading state instead of the list (true), or the list.
     */
    public void setLoadingMore(final boolean isLoadingMore) {
        setContentShown(!isLoadingMore);
    }

    /**
     * Shows the loading footer while more pages can come from the server.
     *
     * @param state where the paged list stands.
     */
    public void updatePagingState(@NonNull final PagingState state) {
        setFooterShown(state != PagingState.DONE);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            mFooterVisibility = savedInstanceState.getInt(FOOTER_VISIBILITY_KEY, View.VISIBLE);
            mPageLimit = savedInstanceState.getInt(PAGE_LIMIT_KEY, mPageLimit);
        }

        restartLoader();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_locations_list, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LOCATION_KEY, mLocation);
        outState.putInt(FOOTER_VISIBILITY_KEY, mFooterVisibility);
        outState.putInt(PAGE_LIMIT_KEY, mPageLimit);
    }
}
