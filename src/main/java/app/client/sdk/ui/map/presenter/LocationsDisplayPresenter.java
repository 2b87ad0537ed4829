package app.client.sdk.ui.map.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.client.sdk.request.core.BaseRequest;
import app.client.sdk.request.core.LocationUpdatesSource;
import app.client.sdk.request.core.Request;
import app.client.sdk.request.core.locations.nearby.LocationsRequestFactory;
import app.client.sdk.ui.R;
import app.client.sdk.ui.map.view.LocationsMapView;
import app.levelup.repository.UserRepository;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the locations map: loads the locations around the device (or a search, or the next
 * page as the list is scrolled to its end), keeps them with the user's favourites first, shows
 * them as a list and as markers, and acts on a chosen location (details, call, directions, order
 * ahead).
 */
public final class LocationsDisplayPresenter {

    /** The zoom level at which a chosen location is shown. */
    public static final float DETAILS_ZOOM = 15f;

    /** The earth's circumference at the equator, in meters. */
    private static final double EARTH_CIRCUMFERENCE_METERS = 40075016.686;

    @NonNull
    public final LocationsRequestFactory requestFactory;

    @NonNull
    public final DistanceCalculator distanceCalculator;

    /** Where the device is. */
    @NonNull
    public final LocationUpdatesSource locationSource;

    /** What the map was opened for. */
    @NonNull
    public final LocationsMode mode;

    /** How far around a point the map shows, in kilometers. */
    public final int searchRadius;

    /** How many rows before and after those in view get their markers on the map. */
    public final int neighborCount;

    /** True if the user's favourite locations are listed first. */
    public final boolean favoritesEnabled;

    @NonNull
    public final UserRepository userRepository;

    /** The subscriptions of the screen while it is shown. */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /** The user, each time it changes. */
    public final BehaviorSubject<User> mapState = BehaviorSubject.create();

    /** The last locations loaded (or the failure), kept for the screen when it comes back. */
    private final BehaviorSubject<LocationsResult> results = BehaviorSubject.create();

    /** The screen, while it is shown. */
    @Nullable
    public LocationsMapView view;

    /** The user whose favourites are listed first. */
    @Nullable
    public User user;

    /** Subscription to the device's position. */
    @Nullable
    public Subscription locationSubscription;

    /** The request of the locations around a point, or of all of them. */
    @Nullable
    public Request<LocationList> locationsRequest;

    /** The request of the chosen location's distance from the device. */
    @Nullable
    public Request<Float> distanceRequest;

    /** The request of a search. */
    @Nullable
    public Request<LocationList> searchRequest;

    /** The request of the list's next page, while it runs. */
    @Nullable
    public Request<LocationList> neighborsRequest;

    /** Where the device was last. */
    @Nullable
    public android.location.Location lastLocation;

    /** The locations listed. */
    @NonNull
    public List<Location> locations = new ArrayList<>();

    /** The location chosen, or null. */
    @Nullable
    public Location selectedLocation;

    /** The link to the list's next page, or null on its last page. */
    @Nullable
    public String nextPageLink;

    /** The rows in view, whose markers the map shows. */
    public int firstVisibleRow;

    public int lastVisibleRow;

    public LocationsDisplayPresenter(@NonNull final LocationsRequestFactory requestFactory,
            @NonNull final DistanceCalculator distanceCalculator,
            @NonNull final LocationUpdatesSource locationSource, @NonNull final LocationsMode mode,
            final int searchRadius, final int neighborCount, final boolean favoritesEnabled,
            @NonNull final UserRepository userRepository) {
        this.requestFactory = requestFactory;
        this.distanceCalculator = distanceCalculator;
        this.locationSource = locationSource;
        this.mode = mode;
        this.searchRadius = searchRadius;
        this.neighborCount = neighborCount;
        this.favoritesEnabled = favoritesEnabled;
        this.userRepository = userRepository;
    }

    /**
     * @return the locations loaded, the last one at once and each later one as it comes.
     */
    @NonNull
    public Observable<LocationsResult> observeLocations() {
        return results.asObservable();
    }

    /**
     * Shows loaded locations (or tells of the failure) on the screen.
     *
     * @param view the screen, which is kept.
     * @param result what was loaded.
     */
    public void onLocationsLoaded(@NonNull final LocationsMapView view,
            @NonNull final LocationsResult result) {
        this.view = view;
        if (result.failed) {
            view.hideLoading();
            if (result.search) {
                view.showSearchFailed();
            } else {
                view.showLocationsRequestFailed();
            }
            return;
        }
        view.showLocationList(result.locations, lastLocation, result.refresh);
        if (nextPageLink == null) {
            view.hideLoading();
        }
        redrawMarkers();
        if (result.search) {
            view.hideSearchKeyboard();
            if (!result.locations.isEmpty()) {
                final Location first = result.locations.get(0);
                view.moveCamera(first.getLatitude(), first.getLongitude(), zoomLevel());
            }
        }
    }

    /**
     * Shows the locations around a point: the map moves there and the list is loaded anew.
     *
     * @param latitude the point's latitude.
     * @param longitude the point's longitude.
     */
    public void searchAround(final double latitude, final double longitude) {
        if (view != null) {
            view.moveCamera(latitude, longitude, zoomLevel());
        }
        locationsRequest = requestFactory.nearby(latitude, longitude, isPickupOnly());
        searchRequest = null;
        load(locationsRequest, false, false);
    }

    /** Loads the app's locations when the device's position is not known. */
    public void loadAll() {
        locationsRequest = requestFactory.all(isPickupOnly());
        searchRequest = null;
        load(locationsRequest, false, false);
    }

    /**
     * Lists the locations whose name or street address holds the text.
     *
     * @param query the text.
     */
    public void search(@NonNull final String query) {
        searchRequest = requestFactory.search(query, isPickupOnly());
        locationsRequest = null;
        load(searchRequest, false, true);
    }

    /**
     * The list shows other rows: the map shows their markers, and the next page is loaded once the
     * list's end is in view.
     *
     * @param minListIndex the first row in view.
     * @param maxListIndex the last row in view.
     * @param totalLocations the rows of the list.
     */
    public void onMapRangeChanged(final int minListIndex, final int maxListIndex,
            final int totalLocations) {
        if (minListIndex != firstVisibleRow || maxListIndex != lastVisibleRow) {
            firstVisibleRow = minListIndex;
            lastVisibleRow = maxListIndex;
            redrawMarkers();
        }
        if (maxListIndex >= totalLocations - 1 && nextPageLink != null && neighborsRequest == null) {
            neighborsRequest = requestFactory.nextPage(nextPageLink);
            load(neighborsRequest, true, false);
        }
    }

    /** Puts the markers of the rows in view, and of their neighbours, on the map. */
    public void redrawMarkers() {
        if (view == null) {
            return;
        }
        final int from = Math.max(0, Math.min(firstVisibleRow, locations.size()) - neighborCount);
        final int to = Math.min(locations.size(), Math.max(lastVisibleRow, 0) + neighborCount + 1);
        view.showMarkers(new ArrayList<>(locations.subList(from, Math.max(from, to))));
    }

    /**
     * A marker was tapped.
     *
     * @param location its location, or null.
     */
    public void onMarkerClicked(@Nullable final Location location) {
        if (location != null) {
            selectLocation(location);
        }
    }

    /**
     * Chooses a location: its marker is highlighted, the map moves to it and its details are
     * shown with its distance from the device.
     *
     * @param location the location.
     */
    public void selectLocation(@NonNull final Location location) {
        selectedLocation = location;
        if (view == null) {
            return;
        }
        view.highlightMarker(location);
        view.moveCamera(location.getLatitude(), location.getLongitude(), DETAILS_ZOOM);
        final android.location.Location from = lastLocation;
        distanceRequest = new BaseRequest<Float>() {
            @NonNull
            @Override
            public Float send() {
                return from == null ? -1f : distanceCalculator.calculateDistance(
                        from.getLatitude(), from.getLongitude(), location.getLatitude(),
                        location.getLongitude());
            }
        };
        distanceRequest.observe().observeOn(AndroidSchedulers.mainThread()).subscribe(distance -> {
            if (view != null && location.equals(selectedLocation)) {
                view.showLocationDetails(location, distance);
            }
        });
    }

    /**
     * @param location the location to call.
     */
    public void callLocation(@NonNull final Location location) {
        if (view != null) {
            view.dialLocation(location);
        }
    }

    /**
     * Orders ahead at the location: opened from order ahead, the location is handed back;
     * otherwise ordering ahead starts there.
     *
     * @param location the location.
     */
    public void ixleTra(@NonNull final Location location) {
        if (view == null) {
            return;
        }
        if (mode == LocationsMode.ORDER_AHEAD) {
            view.finishWithLocation(location);
        } else {
            view.startIxleTra(location);
        }
    }

    /**
     * Keeps the user (whose favourites may have changed, on any thread): the list is ordered and
     * shown again.
     *
     * @param updatedUser the user.
     */
    public void setUser(@NonNull final User updatedUser) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            user = updatedUser;
            mapState.onNext(updatedUser);
            if (!locations.isEmpty()) {
                sortFavoritesFirst();
                results.onNext(new LocationsResult(new ArrayList<>(locations), false, false, false));
            }
        });
    }

    private boolean isPickupOnly() {
        return mode == LocationsMode.ORDER_AHEAD;
    }

    /**
     * @return the zoom level at which the map spans about twice the search radius.
     */
    private float zoomLevel() {
        final double span = Math.max(1, searchRadius) * 2000.0;
        return (float) (Math.log(EARTH_CIRCUMFERENCE_METERS / span) / Math.log(2));
    }

    private void load(@NonNull final Request<LocationList> request, final boolean refresh,
            final boolean search) {
        if (!refresh) {
            neighborsRequest = null;
            nextPageLink = null;
        }
        if (view != null) {
            view.showLoading();
        }
        final Observable<User> currentUser = user != null ? Observable.just(user)
                : userRepository.fetchUser().onErrorReturn(
                        error -> new User(Collections.<String, String>emptyMap()));
        Observable.zip(request.observe(), currentUser, (page, pageUser) -> {
            user = pageUser;
            return page;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                page -> onPage(request, page, refresh, search),
                error -> {
                    if (request == neighborsRequest) {
                        neighborsRequest = null;
                    }
                    results.onNext(new LocationsResult(new ArrayList<>(locations), refresh, search, true));
                });
    }

    private void onPage(@NonNull final Request<LocationList> request,
            @NonNull final LocationList page, final boolean refresh, final boolean search) {
        if (request == neighborsRequest) {
            neighborsRequest = null;
        } else if (refresh || (request != locationsRequest && request != searchRequest)) {
            return;
        } else {
            locations = new ArrayList<>();
            firstVisibleRow = 0;
            lastVisibleRow = 0;
        }
        locations.addAll(page);
        nextPageLink = page.getNextPageLink();
        sortFavoritesFirst();
        mapState.onNext(user);
        results.onNext(new LocationsResult(new ArrayList<>(locations), refresh, search, false));
    }

    /** Moves the user's favourite locations to the front of the list, keeping the order. */
    private void sortFavoritesFirst() {
        if (!favoritesEnabled || user == null || user.getCustomAttributes() == null) {
            return;
        }
        final Map<String, String> attributes = user.getCustomAttributes();
        final String favorites = attributes.get(requestFactory.environment.context.getString(
                R.string.levelup_user_custom_atrribute_favorites));
        if (favorites == null || favorites.isEmpty()) {
            return;
        }
        final List<String> ids = Arrays.asList(favorites.split(","));
        final List<Location> sorted = new ArrayList<>();
        for (final Location location : locations) {
            if (ids.contains(String.valueOf(location.getId()))) {
                sorted.add(location);
            }
        }
        for (final Location location : locations) {
            if (!ids.contains(String.valueOf(location.getId()))) {
                sorted.add(location);
            }
        }
        locations = sorted;
    }

    /** Locations loaded, or a failure to load them. */
    public static final class LocationsResult {

        /** The locations listed. */
        @NonNull
        public final List<Location> locations;

        /** True if the list grew by a page. */
        public final boolean refresh;

        /** True if they were searched for. */
        public final boolean search;

        /** True if the request failed. */
        public final boolean failed;

        public LocationsResult(@NonNull final List<Location> locations, final boolean refresh,
                final boolean search, final boolean failed) {
            this.locations = locations;
            this.refresh = refresh;
            this.search = search;
            this.failed = failed;
        }
    }
}
