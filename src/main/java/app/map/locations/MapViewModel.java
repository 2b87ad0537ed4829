/*
 * Builds the map screen's reactive plumbing around seven PublishSubject relays for camera moves,
 * markers, navigation, errors, toasts, search-area visibility and the detail panel. Each relay is
 * exposed as a derived Observable and again as a main-thread stream for the view. handleAction
 * turns each Action into an Observable of ViewStateTransform, and several branches push to relays
 * as they run. The viewEvents pipeline starts with a timed location lookup and scans transforms
 * through ViewStateReducer into MapViewState. The constructor must create the subjects before
 * deriving streams from them.
 */
package app.map.locations;

import android.location.Location;

import com.google.android.gms.maps.model.LatLngBounds;

import app.data.repository.GeoLocationRepository;
import app.data.repository.GeoLocationRepositoryFactory;
import app.location.usecase.GeoLocationResult;
import app.location.usecase.GeoLocationUseCase;
import app.rx2.DefaultSchedulers;
import app.rx2.SchedulerProvider;
import app.resources.strings.StringResourceIds;
import app.location.geo.distance.DistanceCalculator;
import app.levelup.sdk.ui.model.launch.LaunchSource;
import app.levelup.sdk.ui.screen.map.MapListState;
import app.ui.map.base.MapBaseViewModel;
import app.ui.map.listing.usecase.MapLocationsUseCase;
import app.map.list.ListItems;
import app.map.transform.AddMarkerTransform;
import app.map.transform.NextPageTransform;
import app.ui.map.locations.transform.LoadNextPageTransform;
import app.map.transform.SelectLocationTransform;
import app.map.transform.ViewStateTransform;
import app.map.location.FavoriteLocationAction;
import app.map.location.FavoriteLocationsManager;
import app.map.location.FavoriteLocationsResult;
import app.map.location.MapDependencies;
import app.map.location.NearbyLocationsUseCase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * View model turning the user's {@link Action}s into {@link MapViewState}s and the other streams
 * the map view renders (camera, markers, navigation, texts, search area and view switcher).
 */
public final class MapViewModel extends MapBaseViewModel<Action> {
    /**
     * PublishSubjects keep no history, so a value pushed while nothing subscribes is lost; the
     * view has to subscribe before actions that push to a relay are handled.
     */
    public final rx.subjects.PublishSubject<CameraState> cameraStateRelay;
    public final rx.subjects.PublishSubject<Integer> errorTextRelay;
    public final rx.subjects.PublishSubject<MapEvent> navigationStateRelay;
    public final rx.subjects.PublishSubject<MarkerState> markerStateRelay;
    public final rx.subjects.PublishSubject<Boolean> searchAreaStateRelay;
    public final rx.subjects.PublishSubject<Integer> toastTextRelay;
    public final rx.subjects.PublishSubject<ViewSwitcherState> viewSwitcherRelay;

    /**
     * Navigation, scroll, camera and zoom streams all filter the one navigationStateRelay by type,
     * so each MapEvent reaches only the stream of its own subtype.
     */
    public final rx.Observable<MapEvent.Navigation> mapNavigationEvents;
    public final rx.Observable<CameraState> cameraStatePublisher;
    public final rx.Observable<Integer> errorTextPublisher;
    public final rx.Observable<MapEvent.Scroll> scrollEvents;
    public final rx.Observable<MapEvent.Camera> cameraEvents;
    public final rx.Observable<MapEvent.Zoom> zoomEvents;
    public final rx.Observable<MarkerState> markerStatePublisher;
    public final rx.Observable<Boolean> searchAreaStatePublisher;
    public final rx.Observable<Integer> toastTextPublisher;
    public final rx.Observable<ViewSwitcherState> viewSwitcherPublisher;
    public final rx.Observable<MapViewState> viewEventsPublisher;

    /*
     * The streams the view observes, made from the ones above and handed on on the main thread.
     */
    public final rx.Observable<MapListState> listUpdates;
    /**
     * Reuses cameraStatePublisher directly, which already observes on the main thread through
     * applySchedulers.
     */
    public final rx.Observable<CameraState> cameraUpdates;
    public final rx.Observable<ViewSwitcherState.Show> locationDetails;
    public final rx.Observable<List<MapMarker>> markers;
    public final rx.Observable<com.meldelia.levelup.core.model.Location> finishRequests;
    public final rx.Observable<Integer> errors;
    public final rx.Observable<Integer> toasts;
    public final rx.Observable<Integer> scrollPositions;
    public final rx.Observable<ViewSwitcherState.Hide> detailsClosed;
    public final rx.Observable<MapEvent.Camera> bottomSheetSyncs;
    public final rx.Observable<Boolean> searchAreaVisibility;

    public final LaunchSource launchSource;
    public final MapResources mapResources;

    public final GeoLocationUseCase geoLocationUseCase;
    public final MapLocationsUseCase mapLocationsUseCase;

    /**
     * Holds a FavoriteLocationsManager; handleAction and getNearbyLocations both call
     * loadUserForAction on it.
     */
    public final FavoriteLocationsManager favoriteLocationsUseCase;

    public final NearbyLocationsUseCase nearbyLocationsUseCase;
    public final SchedulerProvider schedulers;

    /*
     * -----------------------------------------------------------------------------------------
     *  Setup.
     * -----------------------------------------------------------------------------------------
     */

    public MapViewModel(
        MapDependencies dependencies,
        LaunchSource launchSource,
        MapResources mapResources,
        SchedulerProvider schedulers
    ) {
        this.launchSource = launchSource;

        this.mapResources = mapResources;
        this.schedulers = schedulers;

        // The neighbour count and search radius from the dependencies go to
        // NearbyLocationsUseCase, which updateCameraBounds later asks for bounds around a
        // location.
        this.nearbyLocationsUseCase = new NearbyLocationsUseCase(
            DistanceCalculator.Companion.create(), dependencies.neighborCount, dependencies.searchRadius);

        GeoLocationRepository locationRepository =
            new GeoLocationRepositoryFactory(dependencies.context).create();
        this.geoLocationUseCase = new GeoLocationUseCase(locationRepository);

        // The favourites limit is read from an integer resource at construction time, so changing
        // it needs a new view model.
        this.favoriteLocationsUseCase = new FavoriteLocationsManager(
            dependencies.locationRepository,
            dependencies.favoritesStore,
            dependencies.context.getResources().getInteger(app.R.integer.levelup_favorite_locations_max), schedulers);

        this.mapLocationsUseCase = new MapLocationsUseCase(
            dependencies.launchId,
            dependencies.launchSource,
            dependencies.locationCache,
            dependencies.preferences,
            dependencies.schedulers);

        // The subjects are created before any stream below is derived from them; moving these
        // assignments later would build streams on null fields.
        this.cameraStateRelay = rx.subjects.PublishSubject.create();
        this.errorTextRelay = rx.subjects.PublishSubject.create();
        this.markerStateRelay = rx.subjects.PublishSubject.create();
        this.navigationStateRelay = rx.subjects.PublishSubject.create();
        this.searchAreaStateRelay = rx.subjects.PublishSubject.create();
        this.toastTextRelay = rx.subjects.PublishSubject.create();
        this.viewSwitcherRelay = rx.subjects.PublishSubject.create();

        rx.Observable<MapEvent.Navigation> navigationEvents = navigationEvents(MapEvent.Navigation.class);
        this.mapNavigationEvents = navigationEvents;

        rx.Observable<CameraState> cameraStates = this.cameraStateRelay.asObservable();
        // Only the camera stream goes through applySchedulers here, subscribing on the I/O
        // scheduler and observing on the main thread.
        rx.Observable applySchedulers = applySchedulers(this, cameraStates);
        this.cameraStatePublisher = applySchedulers;

        rx.Observable<MapEvent.Scroll> scrollEvents = navigationEvents(MapEvent.Scroll.class);
        this.scrollEvents = scrollEvents;

        // The toast stream below uses the same mapper type with 1 in place of 0 as its first
        // argument.
        rx.Observable errorTexts = this.errorTextRelay.asObservable().map(new TextMapper(0, this));
        this.errorTextPublisher = errorTexts;

        rx.Observable<MapEvent.Camera> cameraEvents = navigationEvents(MapEvent.Camera.class);
        this.cameraEvents = cameraEvents;

        rx.Observable<MapEvent.Zoom> zoomEvents = navigationEvents(MapEvent.Zoom.class);
        this.zoomEvents = zoomEvents;

        // The scan starts from a MarkerState built with mask 1 and folds each incoming state
        // against the previous one through MarkerScanner. replay(1).autoConnect() connects on the
        // first subscriber, keeps one shared upstream and gives later subscribers the most recent
        // markers.
        rx.Observable markerStates = markerStateRelay.asObservable()
            .filter(MarkerStateFilter.INSTANCE).map(new MarkerStateMapper(this))
            .scan(new MarkerState(null, 1), new MarkerScanner(new MarkerSelectionMapper(this)))
            .map(MarkerStateTransform.INSTANCE).replay(1).autoConnect();
        this.markerStatePublisher = markerStates;

        rx.Observable searchAreaStates = searchAreaStateRelay.asObservable()
            .map(new SearchAreaStateMapper(this));
        this.searchAreaStatePublisher = searchAreaStates;

        rx.Observable toastTexts = toastTextRelay.asObservable().map(new TextMapper(1, this));
        this.toastTextPublisher = toastTexts;

        // startWith makes a timed geolocation request the first action processed, before any user
        // input. The scan seed is the all-default state (mask 63), and ViewStateReducer folds each
        // transform into it. distinctUntilChanged then drops states equal to the previous one by
        // MapViewState.equals, so unchanged states produce no emission. replay(1).autoConnect()
        // shares the result and replays the latest state.
        rx.Observable apply = viewEvents()
            .doOnNext(new SearchAreaMapper(this))
            .map(new ViewEventsMapper(this))
            .startWith(Action.GeoLocationTimeoutRequest.INSTANCE)
            .flatMap(new ViewEventsNearbyMapper(this))
            .scan(new MapViewState(null, null, false, null, null,
                false, 63), ViewStateReducer.INSTANCE)
            .filter(ViewEventsFilter.INSTANCE)
            .distinctUntilChanged()
            .map(new ViewEventsCameraMapper(this))
            .doOnNext(new ViewEventsZoomMapper(this))
            .map(new ViewEventsFinalMapper(this))
            .replay(1)
            .autoConnect();
        this.viewEventsPublisher = apply;

        rx.Observable viewSwitcherStates = viewSwitcherRelay.asObservable()
            .map(new ViewSwitcherMapper(this));
        this.viewSwitcherPublisher = viewSwitcherStates;

        // Casts the provider to DefaultSchedulers, as debounce and applySchedulers also do, so any
        // other SchedulerProvider implementation fails here with ClassCastException.
        rx.Scheduler main = ((DefaultSchedulers) schedulers).mainThread();
        // Each view-facing stream maps or filters its source and then observes on the main thread;
        // the list stream reads only listItems and lastScrollPosition from each state.
        this.listUpdates = viewEventsPublisher
            .map(state -> new MapListState(state.listItems, state.lastScrollPosition)).observeOn(main);
        this.cameraUpdates = cameraStatePublisher;
        this.locationDetails = viewSwitcherPublisher.ofType(ViewSwitcherState.Show.class).observeOn(main);
        this.markers = markerStatePublisher.map(state -> state.markers).observeOn(main);
        this.finishRequests = mapNavigationEvents.map(event -> event.location).observeOn(main);
        this.errors = errorTextPublisher.observeOn(main);
        this.toasts = toastTextPublisher.observeOn(main);
        this.scrollPositions = scrollEvents.map(event -> event.position).observeOn(main);
        this.detailsClosed = viewSwitcherPublisher.ofType(ViewSwitcherState.Hide.class).observeOn(main);
        this.bottomSheetSyncs = cameraEvents.observeOn(main);
        this.searchAreaVisibility = searchAreaStatePublisher.observeOn(main);
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Streams.
     * -----------------------------------------------------------------------------------------
     */

    public final rx.Observable<CameraState> getCameraState() {
        return cameraStatePublisher;
    }

    public final rx.Observable<Integer> getErrorText() {
        return errorTextPublisher;
    }

    public final rx.Observable<MapEvent.Camera> getCameraEvents() {
        return cameraEvents;
    }

    public final rx.Observable<MapEvent.Scroll> getScrollEvents() {
        return scrollEvents;
    }

    public final rx.Observable<MapEvent.Zoom> getZoomEvents() {
        return zoomEvents;
    }

    public final rx.Observable<MapEvent.Navigation> getNavigationState() {
        return mapNavigationEvents;
    }

    public final rx.Observable<MapViewState> getViewEvents() {
        return viewEventsPublisher;
    }

    public final rx.Observable<MarkerState> getMarkerState() {
        return markerStatePublisher;
    }

    public final rx.Observable<Boolean> getSearchAreaState() {
        return searchAreaStatePublisher;
    }

    public final rx.Observable<Integer> getToastText() {
        return toastTextPublisher;
    }

    public final rx.Observable<ViewSwitcherState> getViewSwitcherState() {
        return viewSwitcherPublisher;
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Processed actions.
     * -----------------------------------------------------------------------------------------
     */

    public final rx.Observable<ViewStateTransform> stateFrom(
        kotlin.jvm.functions.Function1<? super MapViewState, ? extends MapEvent> block
    ) {
        // Emits exactly one StateTransformer wrapping the block and this view model; building it
        // reads no state.
        StateTransformer transformer = new StateTransformer(this, block);
        rx.Observable p1 = rx.Observable.just(transformer);
        return p1;
    }

    public final rx.Observable<ViewStateTransform> loadNextPage(
        MapLocationsUseCase.Result.Success locations, int afterIndex
    ) {
        // Emits exactly one NextPageTransform built from the loaded locations and the index after
        // which the new page goes.
        ViewStateTransform transform = new NextPageTransform(locations.locations,
            afterIndex, mapResources);
        rx.Observable observableJust = rx.Observable.just(transform);
        return observableJust;
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Actions.
     * -----------------------------------------------------------------------------------------
     */

    public final rx.Observable<ViewStateTransform> handleAction(Action action) {
        // Relay pushes in the branches below run as soon as handleAction is called, not when the
        // returned Observable is subscribed, so they reach the view before the reducer applies the
        // returned transform.
        rx.Observable result;
        if (action instanceof Action.MapReady) {
            MapReadyUpdater mapReadyUpdater = new MapReadyUpdater(this);
            result = rx.Observable.just(mapReadyUpdater);
        } else if (action instanceof Action.ShowSearchArea) {
            boolean show = ((Action.ShowSearchArea) action).show;
            ShowSearchAreaUpdater showSearchAreaUpdater = new ShowSearchAreaUpdater(this, show);
            result = rx.Observable.just(showSearchAreaUpdater);
        } else if (action instanceof Action.ClearSelection) {
            ClearSelectionUpdater clearSelectionUpdater = new ClearSelectionUpdater(this);
            result = rx.Observable.just(clearSelectionUpdater);
        } else if (action instanceof Action.SelectLocation) {
            com.meldelia.levelup.core.model.Location location = ((Action.SelectLocation) action).location;
            result = stateFrom(new SelectLocationUpdater(location));
        } else if (action instanceof Action.UserLocationUpdated) {
            com.meldelia.levelup.core.model.Location location = ((Action.UserLocationUpdated) action).location;
            result = stateFrom(new UserLocationUpdater(location));
        } else if (action instanceof Action.FavoriteToggle) {
            Action.FavoriteToggle favoriteToggle = (Action.FavoriteToggle) action;
            long locationId = favoriteToggle.locationId;
            boolean favorite = favoriteToggle.favorite;
            // The limit toast fires only when canFavorite and favorite are both false, with an
            // empty ViewStateTransform returned. For example, canFavorite false with favorite true
            // still goes to the manager.
            if (!favoriteToggle.canFavorite && !favorite) {
                toastTextRelay.onNext(Integer.valueOf(
                    StringResourceIds.levelup_locations_map_favorites_limit_error));
                ViewStateTransform stateUpdater = new ViewStateTransform();
                result = rx.Observable.just(stateUpdater);
            } else {
                // The locationId travels into the result mapper so favoriteResult can reselect the
                // same location once the manager answers.
                result = favoriteLocationsUseCase
                    .loadUserForAction(new FavoriteLocationAction.LocalUserAction(locationId))
                    .map(new FavoriteLocationResultMapper(this, locationId));
            }
        } else if (action instanceof Action.MapInitialized) {
            MapInitializedUpdater mapInitializedUpdater = new MapInitializedUpdater();
            result = rx.Observable.just(mapInitializedUpdater);
        } else if (action instanceof Action.ListItemSelected) {
            ListItems.LocationItem listItemClick = ((Action.ListItemSelected) action).item;
            // ListItemSelected passes the item's distance to the detail panel, while
            // ListItemTapped below passes null with mask 8. Both camera pushes use mask 12, so the
            // bounds are dropped and the zoom is 16 despite the 0.0F argument.
            viewSwitcherRelay.onNext(new ViewSwitcherState.Show(listItemClick.location, listItemClick.favorite,
                listItemClick.highlighted, listItemClick.distance));
            cameraStateRelay.onNext(new CameraState(listItemClick.location.getLatitude(),
                listItemClick.location.getLongitude(), null, 0.0F, 12));
            ListItemSelectedUpdater listItemSelectedUpdater = new ListItemSelectedUpdater(listItemClick);
            result = rx.Observable.just(listItemSelectedUpdater);
        } else if (action instanceof Action.LoadNextPage) {
            Action.LoadNextPage loadNextPage = (Action.LoadNextPage) action;
            int position = loadNextPage.position;
            // Loads only when hasMorePages is true; first() takes a single result of the All
            // request, which LoadNextPageUpdater then combines with the list position.
            if (hasMorePages(position, loadNextPage.visibleCount, loadNextPage.totalCount)) {
                result = mapLocationsUseCase.get(MapLocationsUseCase.Request.All.INSTANCE)
                    .first()
                    .flatMap(new LoadNextPageUpdater(this, position))
                    .map(new LoadNextPageTransform());
            } else {
                NoNextPageUpdater noNextPageUpdater = new NoNextPageUpdater();
                result = rx.Observable.just(noNextPageUpdater);
            }
        } else if (action instanceof Action.GeoLocationRequest) {
            // Any result other than Found is dropped by ofType; the later first() then signals
            // NoSuchElementException on the empty stream, and no transform comes back.
            rx.Observable geoLocation = geoLocationUseCase.get().first()
                .ofType(GeoLocationResult.Found.class)
                .doOnNext(new GeoLocationResultMapper(this));
            result = geoLocation.first().doOnNext(new GeoLocationUpdater(this)).filter(GeoLocationFilter.INSTANCE);
        } else if (action instanceof Action.ListItemTapped) {
            ListItems.LocationItem listItemClick = ((Action.ListItemTapped) action).item;
            com.meldelia.levelup.core.model.Location location = listItemClick.location;
            boolean favorite = listItemClick.favorite;
            boolean highlighted = listItemClick.highlighted;
            String distance = listItemClick.distance;
            cameraStateRelay.onNext(new CameraState(location.getLatitude(), location.getLongitude(), null, 0.0F, 12));
            viewSwitcherRelay.onNext(new ViewSwitcherState.Show(location, favorite, highlighted, null, 8));
            ListItemLocationUpdater listItemLocationUpdater = new ListItemLocationUpdater(location);
            result = rx.Observable.just(listItemLocationUpdater);
        } else if (action instanceof Action.GeoLocationTimeoutRequest) {
            // The lookup is cut off after 5 seconds, and a timeout or error becomes a value
            // through GeoLocationDeniedMapper. The outer onErrorReturn catches errors raised later
            // in GeoLocationSuccessMapper.
            rx.Observable geoLocation = geoLocationUseCase.get().first()
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorReturn(GeoLocationDeniedMapper.INSTANCE);
            result = geoLocation.map(new GeoLocationSuccessMapper(this)).onErrorReturn(new GeoLocationErrorMapper(this));
        } else if (action instanceof Action.LocationFocus) {
            Location mapCenter = ((Action.LocationFocus) action).location;
            // The search-area button is hidden as soon as the focus action arrives, before the
            // nearby locations for the new map centre load.
            searchAreaStateRelay.onNext(Boolean.valueOf(false));
            result = getNearbyLocations(mapCenter)
                .doOnNext(new NearbyBoundsUpdater(this))
                .map(new NearbyLocationsMapper(this));
        } else if (action instanceof Action.SearchQuery) {
            String query = ((Action.SearchQuery) action).query;
            // SearchQueryMapper sees every result, failures included, but only Success results
            // reach the two ListMapper side effects (0, then 1) and SearchResultsUpdater.
            result = mapLocationsUseCase.get(new MapLocationsUseCase.Request.Search(query))
                .doOnNext(new SearchQueryMapper(this))
                .ofType(MapLocationsUseCase.Result.Success.class)
                .doOnNext(new ListMapper(0, this))
                .doOnNext(new ListMapper(1, this))
                .map(new SearchResultsUpdater(this));
        } else {
            // LocationClicked is the last accepted subtype. Any Action not matched above throws
            // kotlin.NoWhenBranchMatchedException, so every new Action subtype needs its own branch here.
            if (!(action instanceof Action.LocationClicked)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            com.meldelia.levelup.core.model.Location locationForBounds = ((Action.LocationClicked) action).location;
            result = stateFrom(new LocationFocusUpdater(this, locationForBounds));
        }
        return result;
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Helpers.
     * -----------------------------------------------------------------------------------------
     */

    public final <R> rx.Observable<R> navigationEvents(Class<R> klass) {
        // All four navigation-derived streams share this one relay, differing only in the class
        // they filter for.
        rx.Observable events = navigationStateRelay.asObservable().ofType(klass);
        return events;
    }

    /** Timer that delays search area and next page actions by 250 ms and all others by none. */
    public final rx.Observable<Long> debounce(Action action) {
        // A zero delay still emits on the timer scheduler rather than synchronously, so every
        // action passes through that scheduler.
        rx.Observable<Long> timer = rx.Observable.timer(
            action instanceof Action.ShowSearchArea || action instanceof Action.LoadNextPage ? 250L : 0L,
            TimeUnit.MILLISECONDS, ((DefaultSchedulers) schedulers).timer());
        return timer;
    }

    public final boolean isSameSearchArea(Action first, Action second) {
        // Example: pages (0, 20, 15) and (20, 20, 35) give 20 >= 15 and 40 >= 35, so the result is
        // true; any non-LoadNextPage argument gives false.
        if (!(first instanceof Action.LoadNextPage) || !(second instanceof Action.LoadNextPage)) {
            return false;
        }
        Action.LoadNextPage firstPage = (Action.LoadNextPage) first;
        if (!hasMorePages(firstPage.position, firstPage.visibleCount, firstPage.totalCount)) {
            return false;
        }
        Action.LoadNextPage secondPage = (Action.LoadNextPage) second;
        return hasMorePages(secondPage.position, secondPage.visibleCount, secondPage.totalCount);
    }

    public final kotlin.Pair<Double, Double> getUserLatLng(GeoLocationResult geoLocationResult) {
        GeoLocationResult.Found found;
        // Yields the found location's latitude and longitude as a Pair, or null for any other
        // result, for the userLatLng field of MapViewState.
        return geoLocationResult instanceof GeoLocationResult.Found
            ? new kotlin.Pair<>(Double.valueOf((found = (GeoLocationResult.Found) geoLocationResult).location.getLatitude()),
            Double.valueOf(found.location.getLongitude())) : null;
    }

    public final rx.Observable<kotlin.Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> getFocusedNearbyLocations(
        GeoLocationResult geoLocationResult) {
        Location focus;
        // Any result other than Found leaves focus null, so getNearbyLocations sends the default
        // nearby request and FocusedBoundsUpdater also receives null.
        if (geoLocationResult instanceof GeoLocationResult.Found) {
            focus = ((GeoLocationResult.Found) geoLocationResult).location;
        } else {
            focus = null;
        }
        rx.Observable<kotlin.Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> nearbyLocations =
            getNearbyLocations(focus).doOnNext(new FocusedBoundsUpdater(this, focus));
        return nearbyLocations;
    }

    /** Zips the nearby locations with the user's favorites. */
    public final rx.Observable<kotlin.Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> getNearbyLocations(
        Location closestLocation) {
        // A null location switches to the default nearby request instead of one centred on the
        // given point.
        MapLocationsUseCase.Request.Nearby from = closestLocation != null
            ? MapLocationsUseCase.Request.nearby(closestLocation) : MapLocationsUseCase.Request.nearbyDefault();
        rx.Observable nearby = mapLocationsUseCase.get(from).ofType(MapLocationsUseCase.Result.Success.class);
        rx.Observable favorites = favoriteLocationsUseCase
            .loadUserForAction(FavoriteLocationAction.RemoteUserAction.INSTANCE)
            .ofType(FavoriteLocationsResult.Added.class)
            .onErrorReturn(new FavoriteErrorMapper(this));
        // zip pairs the n-th nearby Success with the n-th favourites Added and emits nothing until
        // both have produced a value. Favourite errors become values through FavoriteErrorMapper,
        // while errors from the nearby request reach the subscriber.
        rx.Observable zip = rx.Observable.zip(nearby, favorites,
            /* zipper= */ PairMapper.INSTANCE);
        return zip;
    }

    public static final void updateCameraBounds(MapViewModel viewModel,
        com.meldelia.levelup.core.model.Location closestLocation, List locations) {
        // closestLocation is dereferenced without a null check. Mask 8 keeps the computed bounds
        // but sets zoom 16.
        LatLngBounds bounds = viewModel.nearbyLocationsUseCase.get(locations, closestLocation.getLatitude(),
            closestLocation.getLongitude());
        viewModel.cameraStateRelay.onNext(new CameraState(closestLocation.getLatitude(), closestLocation.getLongitude(),
            bounds, 0.0F, 8));
    }

    public final ViewStateTransform favoriteResult(FavoriteLocationsResult favoriteResult, long locationId) {
        ViewStateTransform viewStateUpdater;
        // LimitReached only shows the toast and changes nothing. Added and Removed both select the
        // location again, its favourite flag flipped. Any other subtype throws kotlin.NoWhenBranchMatchedException.
        if (favoriteResult instanceof FavoriteLocationsResult.LimitReached) {
            toastTextRelay.onNext(Integer.valueOf(StringResourceIds.levelup_locations_map_favorites_limit_error));
            viewStateUpdater = new ViewStateTransform();
        } else if (favoriteResult instanceof FavoriteLocationsResult.Added) {
            // Added and Removed build the same SelectLocationTransform: locationId, true, the map
            // resources, null and mask 8.
            viewStateUpdater = new SelectLocationTransform(locationId,
                true, mapResources, null, 8);
        } else {
            if (!(favoriteResult instanceof FavoriteLocationsResult.Removed)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            viewStateUpdater = new SelectLocationTransform(locationId,
                true, mapResources, null, 8);
        }
        return viewStateUpdater;
    }

    /** Removes the previous markers from the map and hands on the new marker state. */
    public final MarkerState unselectMarkers(MarkerState markerState, MarkerState markerState2) {
        // Each marker of the previous state is taken off the map, and entries whose marker is null
        // are skipped. The second state is returned unchanged for the scan to keep.
        Iterable markers = markerState.markers;
        Collection collection = new ArrayList<>(d.k.a.a.f.g.i_2.a(markers, 10));
        for (MapMarker mapMarker : (Iterable<MapMarker>) markers) {
            com.google.android.gms.maps.model.Marker marker = mapMarker.marker;
            kotlin.Unit unit;
            if (marker != null) {
                marker.remove();
                unit = kotlin.Unit.INSTANCE;
            } else {
                unit = null;
            }
            collection.add(unit);
        }
        return markerState2;
    }

    /** Subscribes on the I/O scheduler and observes on the main thread scheduler. */
    public static final rx.Observable applySchedulers(MapViewModel viewModel, rx.Observable observable) {
        // Both schedulers come from the same DefaultSchedulers cast, so this shares the
        // constructor's ClassCastException risk.
        return observable.subscribeOn(((DefaultSchedulers) viewModel.schedulers).io())
            .observeOn(((DefaultSchedulers) viewModel.schedulers).mainThread());
    }

    /** True once the position plus the page size reaches the total. */
    public final boolean hasMorePages(int startPos, int pageSize, int total) {
        // Example: position 40, page size 20, total 50 gives 60 >= 50, true, so handleAction
        // fetches; position 0 gives 20 >= 50, false.
        return startPos + pageSize >= total;
    }

    public final com.meldelia.levelup.core.model.Location createLocation(double latitude, double longitude) {
        // Only latitude, longitude and OpenState.OPEN are meaningful here; every other field is
        // null, zero, false or an empty set.
        return new com.meldelia.levelup.core.model.Location(false, kotlin.collections.SetsKt.emptySet(), null,
            null, null, null,
            0L, null, latitude, null, null,
            longitude, null, 0L, null,
            null, 0, null,
            com.meldelia.levelup.core.model.Location.OpenState.OPEN,
            null, null, null, 0,
            null, false, null,
            null, null, null);
    }
}
