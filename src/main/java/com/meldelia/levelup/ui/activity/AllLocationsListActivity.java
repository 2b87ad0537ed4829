package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.CollapsibleActionView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.ui.callback.AbstractAutoNextPagingCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.CategoriesCacheCallback;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractCategorySelectionFragment;
import com.meldelia.levelup.ui.fragment.AbstractLocationsMapFragment;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.CategorySelectionListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsMapFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.widget.SavedStateSearchView;

import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.CacheHelper;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;
import network.upload.request.factory.ResponseStore;
import network.upload.request.factory.LocationListStore;
import app.sdk.lib.core.provider.contract.CategoriesUris;
import app.provider.LocationsContract;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.common.base.ui.MenuRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.activity.AbstractPagingActivity;
import app.sdk.lib.ui.activity.BackStackChangedListener;
import app.sdk.lib.ui.activity.SearchQueryListener;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import app.sdk.lib.ui.fragment.CategoryListener;
import app.common.kit.base.util.helper.AnalyticsHelper;
import java.util.ArrayList;

/**
 * All locations list screen.
 * <p/>
 * If Google Maps is enabled via a boolean resource, then this becomes a basis for both a map and
 * list view.
 *
 * @deprecated this activity is deprecated.
 * @see AbstractNearbyLocationsListFragment
 */
@Deprecated
public class AllLocationsListActivity extends AbstractPagingActivity {

    /**
     * The search text's key in Bundles.
     */
    @NonNull
    public static final String filterTextKey =
            AnalyticsHelper.getStateKey(AllLocationsListActivity.class, "mFilterText");

    /**
     * Simple {@link CollapsibleActionView} implementation which ensures we pass events to
     * {@link LevelUpAllLocationsListFragment}.
     */
    protected class SearchActionViewListener implements CollapsibleActionView {

        /**
         * Construct a new instance.
         */
        public SearchActionViewListener() {
        }

        @Override
        public void onActionViewCollapsed() {
            final LevelUpAllLocationsListFragment fragment =
                    findListFragment(AllLocationsListActivity.this);
            // The list fragment is absent until it has been added, so nothing is forwarded then.
            if (fragment != null) {
                fragment.getActionView().onActionViewCollapsed();
            }
        }

        @Override
        public void onActionViewExpanded() {
            final LevelUpAllLocationsListFragment fragment =
                    findListFragment(AllLocationsListActivity.this);
            if (fragment != null) {
                fragment.getActionView().onActionViewExpanded();
            }
        }
    }

    /**
     * Type of paging callback that supports automatically fetching the next page of results.
     */
    private static final class LocationListAutoNextPagingCallback extends
            AbstractAutoNextPagingCallback<LocationList> {

        /**
         * The creator associated with this implementation.
         */
        public static final Parcelable.Creator<LocationListAutoNextPagingCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(LocationListAutoNextPagingCallback.class);

        @Override
        public void onNextPage(@NonNull final FragmentActivity activity,
                               @NonNull final ApiResponse nextPageRequest) {

            ((AbstractPagingActivity)activity).requestNextPage(nextPageRequest);
        }

        /**
         * Instantiate the location list auto paging callback from a {@link Parcel}.
         *
         * @param in the {@link Parcel}.
         */
        public LocationListAutoNextPagingCallback(@NonNull final Parcel in) {
            super(in);
        }

        public LocationListAutoNextPagingCallback(
                @NonNull final LevelUpWorkerCallback<LocationList> refreshCallback) {
            super(refreshCallback);
        }

        @NonNull
        @Override
        public ResponseStore createStore(@NonNull final Context context) {
            // The store gets the application context, so it keeps no reference to the activity.
            return new LocationListStore(context.getApplicationContext(), new CacheRetriever(),
                    new CacheHelper(context));
        }
    }

    /**
     * Whether the map was available at the last resume.
     */
    public boolean mapEnabled;

    /**
     * Text to filter by.
     */
    public String searchQuery;

    /**
     * Finds and returns the active {@link AbstractNearbyLocationsListFragment}. This may return
     * a non-null value when {@link #isMapFragmentVisible()} returns true, as
     * another fragment may be taking over the main content area.
     *
     * @param activity the activity to look for the fragment.
     * @return the found fragment, or null if not found.
     */
    @Nullable
    public static LevelUpAllLocationsListFragment findListFragment(
            @NonNull final AllLocationsListActivity activity) {

        // The tag is the abstract class name used when the list fragment is added in onCreate. The
        // cast requires whatever is registered under that tag to be a
        // LevelUpAllLocationsListFragment. A createListFragment override returning another type
        // would fail here.
        return (LevelUpAllLocationsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());
    }

    /**
     * Adds the category selection fragment to the transaction.
     *
     * @param transaction the transaction to modify.
     */
    public void addCategoryFragment(@NonNull final FragmentTransaction transaction) {
        final AbstractCategorySelectionFragment categorySelection =
                new CategorySelectionListFragment();
        transaction.add(0, categorySelection,
                AbstractCategorySelectionFragment.class.getName());
    }

    /**
     * Apply a new search query.
     *
     * @param queryText the new search text.
     */
    public static void applySearchQuery(@NonNull final AllLocationsListActivity activity,
                                        @Nullable final String queryText) {
        activity.setSearchQuery(queryText);
    }

    @NonNull
    @Override
    public ResponseStore createStore(@NonNull final Context context) {
        return new LocationListStore(context, new CacheRetriever(),
                new CacheHelper(context));
    }

    /**
     * Create fragment and return.
     *
     * @return the created fragment.
     */
    @NonNull
    public AbstractNearbyLocationsListFragment createListFragment() {
        return new LevelUpAllLocationsListFragment();
    }

    /**
     * Create the listener for the search action view.
     *
     * @return The created listener.
     */
    @NonNull
    public SearchActionViewListener createCollapsibleListener() {
        return new SearchActionViewListener();
    }

    @Override
    public void requestNextPage(@NonNull final ApiResponse loadMoreRequest) {
        final FragmentManager fm = getSupportFragmentManager();

        final LevelUpWorkerFragment<LocationList> previousCallback =
                (LevelUpWorkerFragment<LocationList>) fm
                        .findFragmentByTag(AbstractAutoNextPagingCallback.class.getName());

        // If there was an older Auto next callback, re-use it; this prevents a hard refresh of
        // the data.
        final AbstractAutoNextPagingCallback<LocationList> lastCallbackUsed;
        // Reusing the callback of the last paging worker avoids a hard refresh of the data. The
        // cast requires that worker's callback to be a LocationListAutoNextPagingCallback. Each
        // new page adds another worker under the same tag.
        if (previousCallback != null) {

            lastCallbackUsed = (LocationListAutoNextPagingCallback)
                    previousCallback.getCallback();
        } else {
            lastCallbackUsed = new LocationListAutoNextPagingCallback(
                    new LocationListRefreshCallback());
        }

        final LevelUpWorkerFragment<LocationList> fragment =
                LevelUpWorkerFragment.newInstance(
                        loadMoreRequest,
                        lastCallbackUsed,
                        LocationsContract.getContentUri(this), null, null);

        final FragmentTransaction ft = fm.beginTransaction();
        // Container id 0 means the worker is not placed in any view.
        ft.add(0, fragment, AbstractAutoNextPagingCallback.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Allows subclasses to handle an option selected in the Activity's menu.
     *
     * @param itemId the MenuItem ID selected.
     * @return true if the ID was consumed and handled, false otherwise.
     */
    public boolean handleOptionItem(int itemId) {
        return false;
    }

    @NonNull
    public AbstractLocationsMapFragment createMapFragment() {
        return new LevelUpLocationsMapFragment();
    }

    /**
     * Check if the map is available by checking whether the levelup_is_google_maps_enabled
     * boolean resource is enabled, then check to see if Play services are available.
     *
     * @return true if the map is available, false otherwise.
     */
    public final boolean isMapAvailable() {
        // Play services availability is checked only when the map resource is enabled.
        return getResources().getBoolean(BoolRes.levelup_is_google_maps_enabled)
                && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    public final boolean isMapFragmentVisible() {
        final Fragment mapFragment = getSupportFragmentManager()
                .findFragmentByTag(AbstractLocationsMapFragment.class.getName());
        // The map counts as shown only if its fragment exists and is visible. A fragment kept on
        // the back stack but hidden gives false.
        return mapFragment != null && mapFragment.isVisible();
    }

    public void onConfigureTransaction(@NonNull final FragmentTransaction transaction) {
        // Stub; subclasses can override this.
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_locations_list);
        setTitle(StringResourceIds.levelup_title_all_locations_list);

        // Fragments, the categories request and the loader are set up only on first creation.
        // After recreation the fragment manager restores the fragments, and only the search query
        // is reapplied.
        if (savedInstanceState == null) {

            final AbstractNearbyLocationsListFragment fragment = createListFragment();

            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.add(IdRes.levelup_activity_content, fragment,
                    AbstractNearbyLocationsListFragment.class.getName());

            addCategoryFragment(ft);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final ApiRequestConfig requestFactory = new ApiRequestConfig(this);
            // The categories worker is added in its own step, not as part of ft.
            LevelUpWorkerFragment.addFragment(fragmentManager,
                    new ApiRequest(requestFactory.context, HttpMethod.GET, "v14", "categories",
                            null, null),
                    new CategoriesCacheCallback(), CategoriesUris.getContentUri(this), null, null);
            ft.commit();

            LoaderManager.getInstance(this).initLoader(ORDERS_LOADER_ID, null, loaderCallbacks);

        } else {
            applySearchQuery(this,
                    savedInstanceState.getString(filterTextKey));
        }

        // Register the back stack listener.
        final BackStackChangedListener backStackListener = new BackStackChangedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.levelup_all_locations_list_activity, menu);

        final MenuItem searchItem = menu.findItem(IdRes.levelup_places_list_search);
        final SavedStateSearchView searchView =
                (SavedStateSearchView) searchItem.getActionView();

        // Collapse and expand events are forwarded to the list fragment, if it is present.
        searchView.setCollapsibleActionListener(createCollapsibleListener());

        // Ensure action panel opens when clicked, rather than just showing the expand UI.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));

        // If we have a search query on resume, re-apply it and expand the action view
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView.setCurrentQuery(searchQuery);
            searchItem.expandActionView();
            searchView.setQuery(searchQuery, false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final boolean handled;

        final int itemId = item.getItemId();
        if (IdRes.levelup_places_list_map == itemId) {
            showMapFragment();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);
        // The map item shows only if the map was available at the last resume and is not already
        // on screen. Search is hidden while the map is visible.
        menu.findItem(IdRes.levelup_places_list_map).setVisible(mapEnabled
                && !isMapFragmentVisible());
        menu.findItem(IdRes.levelup_places_list_search).setVisible(!isMapFragmentVisible());
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is refreshed on each resume because Play services state can change while the
        // activity is paused.
        mapEnabled = isMapAvailable();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // searchQuery may be null. It is restored through applySearchQuery in onCreate.
        outState.putString(filterTextKey, searchQuery);
    }

    /**
     * Dispatches an option to {@link #handleOptionItem(int)} first, then to the visible content
     * fragment.
     *
     * @param itemId the item that was selected.
     * @return true if the event was consumed and handled, false otherwise.
     */
    public final boolean dispatchOptionItem(final int itemId) {
        // Subclass handling comes first. Otherwise a visible content fragment gets the id as a
        // category. That fragment, which may be the map, must implement CategoryListener or the
        // cast fails.
        boolean result = handleOptionItem(itemId);

        if (!result) {
            final CategoryListener listener;

            final Fragment fragment =
                    getSupportFragmentManager().findFragmentById(IdRes.levelup_activity_content);

            if (fragment != null && fragment.isVisible()) {
                listener = (CategoryListener) fragment;
            } else {
                listener = null;
            }

            if (listener != null) {
                listener.setCategory(itemId);
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Show the map fragment.
     */
    public final void showMapFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // An existing map fragment is reused by tag, so its state carries over.
        AbstractLocationsMapFragment mapFragment = (AbstractLocationsMapFragment)
                fragmentManager.findFragmentByTag(AbstractLocationsMapFragment.class.getName());

        if (mapFragment == null) {
            mapFragment = createMapFragment();
        }

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(AbstractLocationsMapFragment.class.getName());

        ft.replace(IdRes.levelup_activity_content, mapFragment,
                AbstractLocationsMapFragment.class.getName());
        // Subclasses may add to this same transaction before it is finalised on the next line.
        onConfigureTransaction(ft);
        ft.commit();
    }

    /**
     * Set the new search query. This will only apply it if the fragment can be found.
     */
    public final void setSearchQuery(final String queryText) {
        // The query is kept even when the list fragment is absent, so it is still saved and
        // reapplied later.
        searchQuery = queryText;
        final LevelUpAllLocationsListFragment fragment = findListFragment(this);
        if (fragment != null) {
            fragment.setSearchQuery(searchQuery);
        }
    }

}
