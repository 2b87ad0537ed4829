package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.ui.callback.AbstractAutoNextPagingCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.activity.AbstractPagingActivity;
import app.sdk.lib.ui.activity.LoadNextPageRunnable;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import app.provider.LocationsContract;
import network.upload.AbstractRequest;
import network.upload.CacheHelper;
import network.upload.CacheRetriever;
import network.upload.request.factory.LocationListStore;
import network.upload.request.factory.ResponseStore;
import app.common.kit.base.util.helper.AnalyticsHelper;

import java.util.Date;

/**
 * An activity that shows a paged list of nearby locations. Location list
 * queries are configured and initiated via a
 * {@link LevelUpLocationsListFragment}.
 */
@Deprecated
public class LocationsListActivity extends AbstractPagingActivity {

    /**
     * Whether a page is currently being loaded.
     */
    public static boolean sPagingInProgress;

    /**
     * The bundle storage location for the callback value.
     */
    public static final String PAGING_CALLBACK_KEY = AnalyticsHelper.key(
            LocationsListActivity.class, "mPagingCallback");

    /**
     * The callback is null until loadPage runs or a saved one is restored. While it is null,
     * loadNextPage does nothing.
     */
    private LocationListNextPagingCallback mPagingCallback;

    /**
     * @param activity the activity to read from.
     * @return the activity's current paging callback.
     */
    public static LocationListNextPagingCallback getPagingCallback(
            final LocationsListActivity activity) {
        return activity.mPagingCallback;
    }

    @Override
    public Runnable createLoadNextPageRunnable() {
        return new LoadNextPageRunnable(this);
    }

    /**
     * Creates and returns a new location list fragment.
     *
     * @return A new fragment.
     * @see #onCreate(Bundle)
     */
    public LevelUpLocationsListFragment createListFragment() {
        return new LevelUpLocationsListFragment();
    }

    /**
     * Requests the next page of locations, unless a page is already loading
     * or there is no next page.
     */
    public void loadNextPage() {
        // The flag is static and shared by every instance. It blocks a second page request while
        // one is still loading.
        if (!sPagingInProgress && null != mPagingCallback) {
            final ResponseStore locationListStore;
            final Uri absoluteNextPageUri;
            final AbstractRequest nextPageRequest;
            // A new store is built on each call, so it picks up the current mPagingParameters.
            locationListStore = createStore(this);

            // A null next-page URI means the last page has been reached, so no request is made.
            absoluteNextPageUri = mPagingCallback.getNextPageUri();

            if (null != absoluteNextPageUri) {
                nextPageRequest = locationListStore.getNextPageRequest(absoluteNextPageUri);

                if (null != nextPageRequest) {
                    LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), nextPageRequest,
                            mPagingCallback);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_locations_list);

        setTitle(StringResourceIds.levelup_title_locations_list);

        // The list fragment's tag must match the lookup in
        // LocationListNextPagingCallback.onPageLoaded, which finds the fragment by
        // AbstractNearbyLocationsListFragment's class name.
        if (null == savedInstanceState) {
            final LevelUpLocationsListFragment locationListFragment = createListFragment();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdRes.levelup_activity_content, locationListFragment,
                    AbstractNearbyLocationsListFragment.class.getName());
            transaction.commit();

        } else {
            // The callback saved in onSaveInstanceState is restored here. It is null if none was
            // saved, and paging then waits for loadPage.
            mPagingCallback = savedInstanceState.getParcelable(PAGING_CALLBACK_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The paging callback is saved so its paging state survives recreation of the activity.
        outState.putParcelable(PAGING_CALLBACK_KEY, mPagingCallback);
    }

    /**{@inheritDoc}*/
    @Override
    public ResponseStore createStore(Context context) {
        return new LocationListStore(context, new CacheRetriever(),
                new CacheHelper(context), AnalyticsHelper.forContext(context),
                mPagingParameters);
    }

    /**{@inheritDoc}
     */
    @Override
    public void loadPage(AbstractRequest firstPageRequest) {
        FragmentManager fm = getSupportFragmentManager();

        // Reuse the callback of a worker fragment that is still attached.
        LevelUpWorkerFragment fragment = (LevelUpWorkerFragment) fm
                .findFragmentByTag(AbstractAutoNextPagingCallback.class.getName());

        // Reusing the callback of a worker that is still attached keeps its paging state. The cast
        // assumes that worker was started with a LocationListNextPagingCallback.
        if (null != fragment) {
            mPagingCallback = (LocationListNextPagingCallback) fragment.getCallback();
        } else {
            // The wrapped refresh callback is stamped with the time this load started.
            mPagingCallback = new LocationListNextPagingCallback(new LocationListRefreshCallback(
                    new Date()));
        }

        // The flag is set before the worker is added, so loadNextPage cannot start a page while
        // the first one loads.
        sPagingInProgress = true;
        // The first page is added immediately, along with the locations content URI for this
        // context.
        LevelUpWorkerFragment.addFragmentNow(fm, firstPageRequest, mPagingCallback,
                LocationsContract.getContentUri(this), null, null);
    }

    /**
     * A paging callback that tracks whether a page is loading and updates the
     * location list fragment once a page has loaded.
     */
    private static final class LocationListNextPagingCallback extends
            PagingLevelUpWorkerWrapperCallback<LocationList> {

        /**
         * Parcel object creator.
         */
        public static final Parcelable.Creator<LocationListNextPagingCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                        LocationListNextPagingCallback.class);

        /**
         * @param callback the wrapped callback
         */
        public LocationListNextPagingCallback(
                final LevelUpWorkerCallback<LocationList> callback) {
            super(callback);
        }

        /**
         * @param in a {@link Parcel} to read from, containing a serialized
         *           version of {@link LocationListNextPagingCallback}.
         */
        public LocationListNextPagingCallback(final Parcel in) {
            // This constructor is used by CREATOR to rebuild the callback from a Parcel.
            super(in);
        }

        /**{@inheritDoc}*/
        @Override
        public void onPageLoaded(FragmentActivity activity) {
            // The wrapped callback runs first. Then the flag is cleared so the next page may load,
            // and then the list fragment receives the new paging state.
            wrappedCallback.onPageLoaded(activity);
            sPagingInProgress = false;
            LevelUpLocationsListFragment fragment = (LevelUpLocationsListFragment) activity
                    .getSupportFragmentManager()
                    .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());
            fragment.updatePagingState(getPagingState());
        }

        /**{@inheritDoc}*/
        @Override
        public void onPageStarted(FragmentActivity activity) {
            wrappedCallback.onPageStarted(activity);
            // Set here as well, so pages started by any route block further loads.
            sPagingInProgress = true;
        }
    }

}
