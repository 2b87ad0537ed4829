package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.activity.LocationsMapActivity;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.location.list.LocationListAdapter;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.location.listeners.LocationsScrollListener;
import app.client.sdk.ui.map.presenter.LocationsDisplayPresenter;

import rx.subscriptions.CompositeSubscription;

import java.util.List;

/**
 * Responsible for showing a {@link LocationList} in a {@link RecyclerView}.
 */
@Deprecated
public abstract class LocationsMapListFragment extends AbstractContentFragment {

    /** Argument key for the user's current location. */
    public static final String ARG_USER_LOCATION = AnalyticsHelper.argumentKey(LocationsMapListFragment.class, "userLocation");

    /** Created internally to parcel the visibility of the loading footer. */
    public static final String ARG_LOADING_FOOTER_VISIBILITY = AnalyticsHelper.stateKey(LocationsMapListFragment.class, "loadingFooterVisibility");

    /** Arguments bundle key for cached locations. */
    public static final String ARG_LOCATIONS = AnalyticsHelper.stateKey(LocationsMapListFragment.class, "locations");

    /** State key for the current user. */
    public static final String ARG_USER = AnalyticsHelper.stateKey(LocationsMapListFragment.class, "user");

    /**
     * Populate the arguments of an existing instance of this fragment.
     *
     * @param args Bundle which the arguments will be added to.
     * @param locationsParam The locations to display.
     * @param userLocation The user's current location.
     */
    public void putArguments(final Bundle args, final LocationList locationsParam, final LatLng userLocation) {
        // As with the details fragment, the bundle is attached first and filled afterwards.
        super.setArguments(args);
        args.putParcelable(ARG_USER_LOCATION, userLocation);
        // Arguments hold an ArrayList, while saved state stores a LocationList under the same key;
        // onCreate reads each form accordingly.
        args.putParcelableArrayList(ARG_LOCATIONS, locationsParam);
    }

    /** @return this fragment's view model */
    public LocationsDisplayPresenter getMapViewModel() {
        // The host must be a LocationsMapActivity; any other context fails this cast.
        final LocationsMapActivity parentActivity = (LocationsMapActivity) getContext();
        return parentActivity.mLocationsDisplayPresenter;
    }

    /**
     * Called when the displayed range of locations changes.
     *
     * @param minListIndex The minimum index of the range.
     * @param maxListIndex The maximum index of the range.
     * @param totalLocations The total number of locations in the list.
     */
    public abstract void onMapRangeChanged(final int minListIndex, final int maxListIndex, final int totalLocations);

    /** Creates the adapter for the list of locations. */
    public abstract RecyclerView.Adapter<?> createAdapter();

    /** Manages the subscriptions to this object's view model. */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /** The {@link LatLng} of the user's location. */
    public LatLng userLatLng;

    /** The list of locations to display, given by the user of this fragment. */
    public List<Location> locations;

    /** Recycler view into which location elements will be inserted. */
    public RecyclerView recyclerView;

    /** Visibility of the loading footer. */
    public int loadingFooterVisibility;

    /**
     * Manage the location page loading footer visibility.
     *
     * @param isLoading <code>true</code> if the loading view should be visible, otherwise <code>
     *     false</code>
     */
    public void setLoading(final boolean isLoading) {
        // If no adapter is attached yet, nothing changes, including the stored footer visibility.
        if (recyclerView.getAdapter() != null) {
            final LocationListAdapter adapter = (LocationListAdapter) recyclerView.getAdapter();
            adapter.showFooter = isLoading;
            // Showing or hiding the footer triggers a full refresh here.
            adapter.notifyDataSetChanged();
            // The stored value is only ever compared against VISIBLE when it is restored.
            loadingFooterVisibility = (isLoading) ? View.VISIBLE : View.INVISIBLE;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();

        userLatLng = arguments.getParcelable(ARG_USER_LOCATION);

        locations = arguments.getParcelableArrayList(ARG_LOCATIONS);

        // Saved state takes priority over the original arguments for the locations and the footer
        // state.
        if (savedInstanceState != null) {
            locations = savedInstanceState.getParcelable(ARG_LOCATIONS);
            final User user = savedInstanceState.getParcelable(ARG_USER);
            loadingFooterVisibility = savedInstanceState.getInt(ARG_LOADING_FOOTER_VISIBILITY);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflaterParam, final ViewGroup containerParam, final Bundle savedInstanceStateParam) {
        final View view = layoutInflaterParam.inflate(LayoutRes.levelup_fragment_locations_map_list, containerParam, false);
        recyclerView = (RecyclerView) AnalyticsHelper.findView(view, IdRes.levelup_locations_map_recycler_view);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // A subscription is added only when there are locations to show; each emission rebuilds
        // the adapter.
        if (locations != null) {
            subscriptions.add(
                    getMapViewModel().mapState.asObservable().subscribe(user -> recyclerView.setAdapter(createAdapter())));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Keep the locations across configuration changes.
        outState.putParcelable(ARG_LOCATIONS, new LocationList(locations, null));
        // Saved so that onViewStateRestored can reapply the footer state after recreation.
        outState.putInt(ARG_LOADING_FOOTER_VISIBILITY, loadingFooterVisibility);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new LocationsScrollListener(this, linearLayoutManager));

        setContentShown(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated; it only has an effect if an adapter is already attached.
        setLoading(loadingFooterVisibility == View.VISIBLE);
    }

    /**
     * Replaces the displayed locations with the given list.
     *
     * @param response : The locations to display.
     * @param isSearch : Whether to scroll the list after the update.
     */
    public void updateLocations(final LocationList response, final boolean isSearch) {
        // newCount holds the size before the replacement; the comparison below uses the size after
        // it.
        final int newCount = (locations != null) ? locations.size() : 0;

        locations = response;
        recyclerView.setAdapter(createAdapter());

        // Scrolls only for a search where the previous list was non-empty and the size changed.
        // With 10 items before, the argument is 8.
        if (isSearch && newCount > 0 && newCount != locations.size()) {
            recyclerView.scrollToPosition(newCount - 2);
        }
    }
}
