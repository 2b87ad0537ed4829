/*
 * Shows pickup locations in a paged list and leaves what happens to a tapped location to
 * subclasses through onLocationSelected. On start, unless a paging callback already exists, it
 * asks the device location controller for a fix with a five-second timeout and requests the first
 * page of pickup locations on every result or error. Each request runs in a headless
 * LevelUpWorkerFragment tagged with the paging callback's class name. Results pass through
 * PickupLocationsPagingCallback to LocationListCallback, which appends them with distances to
 * pickupLocations and refreshes the adapter. Scrolling to the end fires the page loader, and the
 * last page removes the loading footer. Both callbacks hold a fragment reference that onStart sets
 * and onStop clears, and the list, callbacks, user location and paging state survive recreation
 * through the saved-state bundle.
 */
package com.meldelia.levelup.ui.fragment.ixletra;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiRequest;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.LocationRequestFactory;
import app.levelup.repository.LocationRepository;
import app.levelup.repository.LocationRepositoryFactory;
import app.sdk.lib.domain.usecase.Controller;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.list.LocationItemRenderer;
import app.location.list.ParcelableListAdapter;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import app.ixletra.ui.PickupLocationCallback;
import app.location.model.LocationDistance;
import app.util.PickupCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * Displays a list of {@link com.meldelia.levelup.core.model.Location}s.
 */
public abstract class AbstractPickupLocationPickerFragment extends AbstractContentFragment {

    /**
     * Saved-state keys are built from this class and a field name. onCreate reads each value back
     * under the same key that onSaveInstanceState wrote it with, so changing a key loses that
     * value across recreation.
     */
    @NonNull
    public static final String KEY_DONE_LOADING_PAGES = AnalyticsHelper.getFieldKey(
            AbstractPickupLocationPickerFragment.class, "mDoneLoadingPages"); //NON-NLS
    @NonNull
    public static final String KEY_PICKUP_LOCATIONS = AnalyticsHelper.getFieldKey(
            AbstractPickupLocationPickerFragment.class, "mPickupLocations"); //NON-NLS
    @NonNull
    public static final String KEY_LAST_PAGE_REQUESTED = AnalyticsHelper.getFieldKey(
            AbstractPickupLocationPickerFragment.class, "mLastPageRequested"); //NON-NLS
    @NonNull
    public static final String KEY_LOCATION_LIST_CALLBACK = AnalyticsHelper.getFieldKey(
            AbstractPickupLocationPickerFragment.class, "mLocationListCallback"); //NON-NLS
    @NonNull
    public static final String KEY_PAGING_CALLBACK = AnalyticsHelper.getFieldKey(
            AbstractPickupLocationPickerFragment.class, "mPagingCallback"); //NON-NLS
    @NonNull
    public static final String KEY_USER_LOCATION = AnalyticsHelper.getFieldKey(
            AbstractPickupLocationPickerFragment.class, "mUserLocation"); //NON-NLS
    /**
     * An adapter wrapping {@link #pickupLocations}.
     */
    @Nullable
    public ParcelableListAdapter<LocationDistance> adapter;

    /**
     * Footer row with the loading indicator. It is added only while more pages may come, and
     * markDoneLoading sets it back to null after removing it, so the footer is never removed
     * twice.
     */
    @Nullable
    public View loadingFooter;

    /**
     * The list of pickup locations shown in this fragment.
     */
    @Nullable
    public ArrayList<LocationDistance> pickupLocations;

    /**
     * The user's current location. May be null if it isn't known.
     */
    @Nullable
    public Location userLocation;

    /**
     * The current location request, if any.
     */
    @Nullable
    public Subscription locationRequest;

    /**
     * A results array for locations to use with {@link Location#distanceBetween(double, double,
     * double, double, float[])}.
     */
    @NonNull
    public final float[] distanceResults = new float[1];

    /**
     * Loads the next page when invoked.
     */
    @NonNull
    public final PickupCallback pageLoader = new PickupLocationCallback(this);

    /**
     * Used to invoke pagination.
     */
    @Nullable
    public PickupLocationsPagingCallback pagingCallback;

    /**
     * This flag stores whether or not we've reached the final page of pickup locations and can
     * stop checking if we need to load more.
     */
    public boolean doneLoadingPages;

    /**
     * The URI of the last requested page.
     */
    @Nullable
    public Uri lastPageUri;

    /**
     * A handle to a load wrapped by this fragment.
     */
    @Nullable
    public LocationListCallback locationListCallback;

    /**
     * Set in onViewCreated. markDoneLoading only touches it when loadingFooter is non-null, and
     * the footer is only created in onViewCreated right after this field is assigned.
     */
    @Nullable
    public ListView listView;

    /**
     * Returns null until attachWorker creates a paging callback or onCreate restores one from
     * saved state.
     */
    @Nullable
    public static PickupLocationsPagingCallback getPagingCallback(
            @NonNull final AbstractPickupLocationPickerFragment fragment) {
        return fragment.pagingCallback;
    }

    /**
     * Requests the next page of pickup locations, if there is one.
     */
    public static void loadPage(@NonNull final AbstractPickupLocationPickerFragment fragment) {
        // Nothing happens until a paging callback exists. lastPageUri is overwritten even when the
        // callback reports no next page, and in that case no request is started.
        PagingLevelUpWorkerWrapperCallback pagingCallback = fragment.pagingCallback;
        if (null != pagingCallback) {
            fragment.lastPageUri = pagingCallback.getNextPageUri();

            if (fragment.lastPageUri != null) {
                // Each further page is a plain GET of the URI supplied by the paging callback.
                // attachWorker reuses the running paging callback if a worker with its tag is
                // still registered, so page state carries over.
                fragment.attachWorker(new ApiRequest(fragment.requireContext(), HttpMethod.GET,
                        fragment.lastPageUri, null, new CacheRetriever()));
            }
        }
    }

    /**
     * Exposes the shared page loader built around this fragment in the field initialiser.
     */
    @NonNull
    public static PickupCallback getPageLoader(
            @NonNull final AbstractPickupLocationPickerFragment fragment) {
        return fragment.pageLoader;
    }

    /**
     * Setting the flag also stops onViewCreated from adding a footer when the view is rebuilt
     * later. Example: after the last page, rotating the device recreates the list without a
     * loading row.
     */
    public static void markDoneLoading(
            @NonNull final AbstractPickupLocationPickerFragment fragment) {
        fragment.doneLoadingPages = true;
        if (fragment.loadingFooter != null) {
            fragment.listView.removeFooterView(fragment.loadingFooter);
            fragment.loadingFooter = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so the title is applied to that activity.
        requireActivity().setTitle(StringResourceIds.levelup_order_ahead_location_picker_title);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // State is restored only on recreation. On first creation pickupLocations stays null, so
        // onViewCreated keeps the content hidden until the first page arrives.
        if (null != savedInstanceState) {
            doneLoadingPages = savedInstanceState.getBoolean(KEY_DONE_LOADING_PAGES);
            lastPageUri = savedInstanceState.getParcelable(KEY_LAST_PAGE_REQUESTED);
            // Callbacks rebuilt from a parcel have no fragment reference; onStart reattaches this
            // instance to them.
            locationListCallback = savedInstanceState.getParcelable(KEY_LOCATION_LIST_CALLBACK);
            pagingCallback = savedInstanceState.getParcelable(KEY_PAGING_CALLBACK);
            pickupLocations = savedInstanceState.getParcelableArrayList(KEY_PICKUP_LOCATIONS);
            userLocation = savedInstanceState.getParcelable(KEY_USER_LOCATION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutRes.levelup_fragment_location_picker, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Writes the same six values that onCreate reads back, under matching keys.
        outState.putBoolean(KEY_DONE_LOADING_PAGES, doneLoadingPages);
        outState.putParcelable(KEY_LAST_PAGE_REQUESTED, lastPageUri);
        outState.putParcelable(KEY_LOCATION_LIST_CALLBACK, locationListCallback);
        outState.putParcelable(KEY_PAGING_CALLBACK, pagingCallback);
        outState.putParcelableArrayList(KEY_PICKUP_LOCATIONS, pickupLocations);
        outState.putParcelable(KEY_USER_LOCATION, userLocation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart() {
        super.onStart();
        // Reattaches surviving callbacks so worker results delivered after recreation reach the
        // current fragment instance.
        if (null != pagingCallback) {
            PickupLocationsPagingCallback.setFragment(pagingCallback, this);
        }
        if (null != locationListCallback) {
            LocationListCallback.setFragment(locationListCallback, this);
        }

        // A fresh load starts only when no paging callback exists. After a restore or an earlier
        // attachWorker, the existing worker chain goes on instead.
        if (null == pagingCallback) {
            LocationRepositoryFactory repositoryFactory =
                    new LocationRepositoryFactory(requireContext());

            LocationRepository locationRepository =
                    repositoryFactory.createRepository();

            Controller controller = new Controller(locationRepository);

            // If the controller emits nothing within five seconds, the timeout ends the stream
            // with an error, which still triggers the request. Delivery is on the main-thread
            // scheduler.
            locationRequest = controller.observeLocation()
                    .timeout(5L, TimeUnit.SECONDS, null, ((DefaultSchedulers) RxSchedulers.schedulers)
                            .mainThreadScheduler())
                    .subscribe(result -> {
                        // Only a found fix is stored, and only if none is known yet, so a location
                        // restored from saved state is kept.
                        if ((result instanceof Controller.Result.Found)
                            && (userLocation == null)) {
                            userLocation =
                                    ((Controller.Result.Found) result).location;
                        }

                        // Runs on every emitted result, found or not. Without a fix the locations
                        // still load, each with a distance of -1.
                        requestPickupLocations();
                    }, throwable -> {
                        // Errors, including the timeout, still load locations, just without a user
                        // location.
                        requestPickupLocations();
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribing stops a late fix from starting a request while stopped. Clearing the
        // callbacks' fragment makes their null checks drop any results that arrive before the next
        // onStart.
        if (locationRequest != null) {
            locationRequest.unsubscribe();
        }
        if (null != pagingCallback) {
            PickupLocationsPagingCallback.setFragment(pagingCallback, null);
        }
        if (null != locationListCallback) {
            LocationListCallback.setFragment(locationListCallback, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        // Set up the other views.
        listView = ((ListView) AnalyticsHelper.requireViewById(view, android.R.id.list));
        // Taps go to onLocationSelected, and scrolling to the end requests the next page.
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(new ScrollListener());

        // Set up the list.
        adapter = createAdapter();
        listView.setAdapter(adapter);

        if (!doneLoadingPages) {
            loadingFooter = LayoutInflater.from(getActivity())
                    .inflate(LayoutRes.levelup_places_list_loading_footer, listView, false);
            // The footer is added with no data and as not selectable, so it is never passed to the
            // click listener as a location.
            listView.addFooterView(loadingFooter, null, false);
        }

        // Null means nothing has loaded yet, so the loading state stays. An empty list after a
        // load still shows the content.
        if (null == pickupLocations) {
            setContentShown(false);
        } else {
            adapter.setItems(pickupLocations);
            setContentShown(true);
        }
    }

    /**
     * @return an adapter for this fragment's list view.
     */
    @NonNull
    public ParcelableListAdapter<LocationDistance> createAdapter() {

        // Default renderer for LocationDistance rows; subclasses may override to change row
        // rendering.
        return new LocationItemRenderer();
    }

    /**
     * Receives the model location of the tapped row, not the device Location with the distance
     * attached.
     */
    public abstract void onLocationSelected(com.meldelia.levelup.core.model.Location location);

    /**
     * Requests the first page of pickup locations.
     */
    public final void requestPickupLocations() {

        LocationRequestFactory pickupRequestBuilder =
                new LocationRequestFactory(requireContext(), new CacheRetriever());

        Context context = requireContext();

        long flowId = AnalyticsHelper.getFlowId(context);

        // userLocation is null when no fix arrived, so the query is built without the device
        // position in that case.
        Map<String, String> queryParams = pickupRequestBuilder.newLocationQuery(userLocation);
        // Narrows the server's results to locations that offer pickup.
        queryParams.put("fulfillment_types", "pickup"); //NON-NLS

        ApiResponse apiRequest = pickupRequestBuilder.newLocationsRequest(flowId, queryParams);

        // Starts the worker for this first-page request, which also builds the callback chain when
        // none is running.
        attachWorker(apiRequest);
    }

    public static void addLocations(@NonNull final AbstractPickupLocationPickerFragment fragment,
            @Nullable final LocationList locations) {
        // The list is created lazily and each page is appended to it, so pages accumulate in load
        // order and survive in saved state.
        if (fragment.pickupLocations == null) {
            fragment.pickupLocations = new ArrayList<>();
        }

        if (null != locations) {
            for (com.meldelia.levelup.core.model.Location location : locations) {
                // A distance of -1 marks it as unknown when there is no user fix. Otherwise
                // distanceBetween writes metres into the shared one-element array, so a location
                // 1.5 km away gets 1500.0.
                float distance = -1;
                if (null != fragment.userLocation) {
                    Location.distanceBetween(fragment.userLocation.getLatitude(),
                            fragment.userLocation.getLongitude(), location.getLatitude(),
                            location.getLongitude(), fragment.distanceResults);
                    distance = fragment.distanceResults[0];
                }

                fragment.pickupLocations.add(new LocationDistance(location, distance));
            }
        }

        // The adapter is null before onViewCreated; that method later sets the items from
        // pickupLocations, so no page is lost. A null result still reveals the list, possibly
        // empty.
        if (null != fragment.adapter) {
            fragment.adapter.setItems(fragment.pickupLocations);
            fragment.setContentShown(true);
        }
    }

    /**
     * Attaches a new worker to this fragment.
     *
     * @param request the pickup request for locations.
     */
    public final void attachWorker(@NonNull final ApiResponse request) {
        // The worker is looked up by the paging callback's class name, the same tag used when
        // adding it below.
        FragmentManager fragmentManager = requireFragmentManager();

        LevelUpWorkerFragment pickupLocationsWorkerFragment =
                (LevelUpWorkerFragment) fragmentManager
                        .findFragmentByTag(PickupLocationsPagingCallback.class.getName());

        // A running worker keeps its paging callback, so paging state carries on and
        // locationListCallback is left as it was.
        if (null != pickupLocationsWorkerFragment) {
            pagingCallback = (PickupLocationsPagingCallback) pickupLocationsWorkerFragment
                    .getCallback();
        } else {
            // This fragment was not already running
            // Wrap our callbacks in a PickupLocationsPagingCallback
            locationListCallback = new LocationListCallback(request,
                    this);
            // The list callback is wrapped by the paging callback, so paging notices reach the
            // fragment and locations are added through the list callback.
            pagingCallback = new PickupLocationsPagingCallback(
                    locationListCallback, this);
        }

        // Start the loader
        LevelUpWorkerFragment newWorkerFragment = LevelUpWorkerFragment.newInstance(request,
                pagingCallback, null, null, null);

        FragmentTransaction transaction = ((FragmentManager)
                fragmentManager).beginTransaction();
        // Container id 0 adds the worker without a view.
        transaction.add(0, newWorkerFragment,
                PickupLocationsPagingCallback.class.getName());

        // The add goes through even after state has been saved, at the risk that the addition is
        // not restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A worker callback that adds the loaded locations to the owning fragment.
     */
    public static class LocationListCallback
            extends AbstractLocationListRefreshCallback {

        /**
         * Used when retrieving this object from a {@link Parcel}.
         */
        public static final Parcelable.Creator<LocationListCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(LocationListCallback.class);

        /**
         * The owning fragment.
         */
        public AbstractPickupLocationPickerFragment fragment;

        /**
         * Create a new instance wrapping the provided {@link ApiResponse}.
         *
         * @param apiResponse An (Authenticated)ApiResponse.
         */
        public LocationListCallback(@NonNull final ApiResponse apiResponse,
                @NonNull final AbstractPickupLocationPickerFragment fragment) {
            super(apiResponse, LocationListCallback.class.getName());
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity,
                @Nullable final LocationList result, final boolean isTripleRefresh) {
            // fragment is null while stopped and after parcel restoration until onStart, and
            // results arriving then are not added.
            if (fragment != null) {
                addLocations(fragment, result);
            }
        }

        /**
         * Create a new instance from a parcel.
         *
         * @param source the parcel to read from.
         * @see Parcelable#writeToParcel
         */
        public LocationListCallback(@NonNull final Parcel source) {
            // The fragment reference is not read from the parcel; it stays null until setFragment
            // is called.
            super(source);
        }

        public static void setFragment(@NonNull final LocationListCallback wrapper,
                @Nullable final AbstractPickupLocationPickerFragment fragment) {
            wrapper.fragment = fragment;
        }
    }

    /**
     * A {@link PagingCallback} wrapper that marks the owning fragment done loading once the last
     * page has been loaded.
     */
    public static class PickupLocationsPagingCallback
            extends PagingLevelUpWorkerWrapperCallback<LocationList> {

        /**
         * Used when retrieving this object from a {@link Parcel}.
         */
        @NonNull
        public static final Parcelable.Creator<PickupLocationsPagingCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(PickupLocationsPagingCallback.class);

        /**
         * The owning fragment.
         */
        public AbstractPickupLocationPickerFragment fragment;

        /**
         * Create a new instance an wrap the provided {@link PagingCallback}.
         *
         * @param callback a {@link PagingCallback}.
         */
        public PickupLocationsPagingCallback(@NonNull final
        LevelUpWorkerCallback<LocationList> callback,
                @NonNull final AbstractPickupLocationPickerFragment fragment) {
            super(callback);
            this.fragment = fragment;
        }

        @Override
        public void onPageLoaded(@NonNull final FragmentActivity activity) {
            // The wrapped callback handles the page first; only then is the fragment marked done
            // when this was the last page.
            wrappedCallback.onPageLoaded(activity);
            if (isLastPage() && null != fragment) {
                markDoneLoading(fragment);
            }
        }

        /**
         * Create a new instance from a parcel.
         *
         * @param source the parcel to read from.
         * @see Parcelable#writeToParcel
         */
        public PickupLocationsPagingCallback(@NonNull final Parcel source) {
            super(source);
        }

        public static void setFragment(@NonNull final PickupLocationsPagingCallback callback,
                @Nullable final AbstractPickupLocationPickerFragment fragment) {
            callback.fragment = fragment;
        }
    }

    /**
     * Passes the clicked location to {@link #onLocationSelected}.
     */
    private final class ItemClickListener
            implements AdapterView.OnItemClickListener {

        ItemClickListener() {
            // Do nothing.
        }

        @Override
        public void onItemClick(@NonNull final AdapterView<?> adapterView,
                @Nullable final View view, final int position, final long id) {
            // The footer is not selectable, so the clicked position maps to a LocationDistance
            // row.
            LocationDistance locationDistance = (LocationDistance) adapterView
                    .getItemAtPosition(position);

            AbstractPickupLocationPickerFragment.this.onLocationSelected(locationDistance.location);
        }
    }

    /**
     * Loads pages when the last item is visible.
     */
    private final class ScrollListener implements AbsListView.OnScrollListener {

        ScrollListener() {
            // Do nothing.
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int
                visibleItemCount, final int totalItemCount) {
            final PickupCallback pageLoader = AbstractPickupLocationPickerFragment.this
                    .pageLoader;
            // With no items there is nothing to page past, so no load is asked for.
            if (totalItemCount == 0) {
                return;
            }

            // Example: first visible 10, 5 visible, total 15 gives 15 >= 15, so the end is
            // reached. With first visible 9 the sum is 14 and nothing happens.
            final boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
            if (loadMore) {
                // This could probably be a no-op if there's already a load in progress, since
                // onScroll is likely to be fired many times in a single scroll.
                pageLoader.onEndReached();
            }
        }

        @Override
        public void onScrollStateChanged(final AbsListView absListView, final int i) {
            // Do nothing.
        }
    }
}
