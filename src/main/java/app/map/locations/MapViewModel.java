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
import app.ui.launch.model.LaunchSource;
import app.ui.map.base.MapBaseViewModel;
import app.ui.map.listing.usecase.MapLocationsUseCase;
import app.map.list.ListItems;
import app.map.transform.AddMarkerTransform;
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
     * Each of these fields backs exactly one public stream built in the constructor. handleAction
     * also writes to several of them directly, so those writes happen when the action is handled,
     * not when the returned transform is applied.
     */
    public final l.i.c_2<CameraState> cameraStateRelay;
    public final l.i.c_2<Integer> errorTextRelay;
    public final l.i.c_2<MapEvent> navigationStateRelay;
    public final l.i.c_2<MarkerState> markerStateRelay;
    public final l.i.c_2<Boolean> searchAreaStateRelay;
    public final l.i.c_2<Integer> toastTextRelay;
    public final l.i.c_2<ViewSwitcherState> viewSwitcherRelay;

    public final l.w<MapEvent.Navigation> mapNavigationEvents;
    public final l.w<CameraState> cameraStatePublisher;
    public final l.w<Integer> errorTextPublisher;
    public final l.w<MapEvent.Scroll> scrollEvents;
    public final l.w<MapEvent.Camera> cameraEvents;
    public final l.w<MapEvent.Zoom> zoomEvents;
    public final l.w<MarkerState> markerStatePublisher;
    public final l.w<Boolean> searchAreaStatePublisher;
    public final l.w<Integer> toastTextPublisher;
    public final l.w<ViewSwitcherState> viewSwitcherPublisher;
    public final l.w<MapViewState> viewEventsPublisher;

    public final LaunchSource launchSource;
    public final MapResources mapResources;

    public final GeoLocationUseCase geoLocationUseCase;
    public final MapLocationsUseCase mapLocationsUseCase;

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

        this.nearbyLocationsUseCase = new NearbyLocationsUseCase(
            DistanceCalculator.Companion.create(), dependencies.neighborCount, dependencies.searchRadius);

        GeoLocationRepository locationRepository =
            new GeoLocationRepositoryFactory(dependencies.context).create();
        this.geoLocationUseCase = new GeoLocationUseCase(locationRepository);

        this.favoriteLocationsUseCase = new FavoriteLocationsManager(
            dependencies.apiService,
            dependencies.favoritesStore,
            0, null, 12);

        this.mapLocationsUseCase = new MapLocationsUseCase(
            dependencies.launchId,
            dependencies.launchSource,
            dependencies.locationCache,
            dependencies.preferences,
            dependencies.schedulers);

        this.cameraStateRelay = l.i.c_2.t();
        this.errorTextRelay = l.i.c_2.t();
        this.markerStateRelay = l.i.c_2.t();
        this.navigationStateRelay = l.i.c_2.t();
        this.searchAreaStateRelay = l.i.c_2.t();
        this.toastTextRelay = l.i.c_2.t();
        this.viewSwitcherRelay = l.i.c_2.t();

        l.w<MapEvent.Navigation> navigationEvents = navigationEvents(MapEvent.Navigation.class);
        this.mapNavigationEvents = navigationEvents;

        l.w<CameraState> cameraStates = this.cameraStateRelay.a();
        // Of the streams built here, only the camera stream goes through applySchedulers. The
        // others keep the threading of their sources.
        l.w applySchedulers = applySchedulers(this, cameraStates);
        this.cameraStatePublisher = applySchedulers;

        l.w<MapEvent.Scroll> scrollEvents = navigationEvents(MapEvent.Scroll.class);
        this.scrollEvents = scrollEvents;

        l.w errorTexts = this.errorTextRelay.a().a(new TextMapper(0, this));
        this.errorTextPublisher = errorTexts;

        l.w<MapEvent.Camera> cameraEvents = navigationEvents(MapEvent.Camera.class);
        this.cameraEvents = cameraEvents;

        l.w<MapEvent.Zoom> zoomEvents = navigationEvents(MapEvent.Zoom.class);
        this.zoomEvents = zoomEvents;

        l.w markerStates = markerStateRelay.a()
            .a(MarkerStateFilter.INSTANCE).a(new MarkerStateMapper(this))
            .a(new MarkerState(null, 1), new MarkerScanner(new MarkerSelectionMapper(this)))
            .c(MarkerStateTransform.INSTANCE).a(1).t();
        this.markerStatePublisher = markerStates;

        l.w searchAreaStates = searchAreaStateRelay.a()
            .a(new SearchAreaStateMapper(this));
        this.searchAreaStatePublisher = searchAreaStates;

        l.w toastTexts = toastTextRelay.a().a(new TextMapper(1, this));
        this.toastTextPublisher = toastTexts;

        // The seed state passes mask 63, which sets all six mask bits, so every field takes its
        // default. This is the same state the no-argument MapViewState constructor builds.
        l.w apply = viewEvents()
            .b(new SearchAreaMapper(this))
            .a(new ViewEventsMapper(this))
            .c(Action.GeoLocationTimeoutRequest.INSTANCE)
            .d(new ViewEventsNearbyMapper(this))
            .a(new MapViewState(null, null, false, null, null,
                false, 63), ViewStateReducer.INSTANCE)
            .a(ViewEventsFilter.INSTANCE)
            .i()
            .a(new ViewEventsCameraMapper(this))
            .b(new ViewEventsZoomMapper(this))
            .a(new ViewEventsFinalMapper(this))
            .a(1)
            .t();
        this.viewEventsPublisher = apply;

        l.w viewSwitcherStates = viewSwitcherRelay.a()
            .a(new ViewSwitcherMapper(this));
        this.viewSwitcherPublisher = viewSwitcherStates;
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Streams.
     * -----------------------------------------------------------------------------------------
     */

    public final l.w<CameraState> getCameraState() {
        return cameraStatePublisher;
    }

    public final l.w<Integer> getErrorText() {
        return errorTextPublisher;
    }

    public final l.w<MapEvent.Camera> getCameraEvents() {
        return cameraEvents;
    }

    public final l.w<MapEvent.Scroll> getScrollEvents() {
        return scrollEvents;
    }

    public final l.w<MapEvent.Zoom> getZoomEvents() {
        return zoomEvents;
    }

    public final l.w<MapEvent.Navigation> getNavigationState() {
        return mapNavigationEvents;
    }

    public final l.w<MapViewState> getViewEvents() {
        return viewEventsPublisher;
    }

    public final l.w<MarkerState> getMarkerState() {
        return markerStatePublisher;
    }

    public final l.w<Boolean> getSearchAreaState() {
        return searchAreaStatePublisher;
    }

    public final l.w<Integer> getToastText() {
        return toastTextPublisher;
    }

    public final l.w<ViewSwitcherState> getViewSwitcherState() {
        return viewSwitcherPublisher;
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Processed actions.
     * -----------------------------------------------------------------------------------------
     */

    public final l.w<ViewStateTransform> stateFrom(
        g.c.a.b_2<? super MapViewState, ? extends MapEvent> block
    ) {
        StateTransformer transformer = new StateTransformer(this, block);
        l.d.e.p p1 = new l.d.e.p<>(transformer);
        return p1;
    }

    public final l.w<ViewStateTransform> loadNextPage(
        MapLocationsUseCase.Result.Success locations, int afterIndex
    ) {
        AddMarkerTransform transform = new AddMarkerTransform(locations.locations,
            afterIndex, mapResources);
        l.d.e.p observableJust = new l.d.e.p<>(transform);
        return observableJust;
    }

    /*
     * -----------------------------------------------------------------------------------------
     *  Actions.
     * -----------------------------------------------------------------------------------------
     */

    public final l.w<ViewStateTransform> handleAction(Action action) {
        l.w result;
        // Several branches update the view switcher, camera, toast or search-area fields before
        // returning. Reordering those writes against the returned transform changes what the view
        // sees first.
        if (action instanceof Action.MapReady) {
            MapReadyUpdater mapReadyUpdater = new MapReadyUpdater(this);
            result = new l.d.e.p<>(mapReadyUpdater);
        } else if (action instanceof Action.ShowSearchArea) {
            boolean show = ((Action.ShowSearchArea) action).show;
            ShowSearchAreaUpdater showSearchAreaUpdater = new ShowSearchAreaUpdater(this, show);
            result = new l.d.e.p<>(showSearchAreaUpdater);
        } else if (action instanceof Action.ClearSelection) {
            ClearSelectionUpdater clearSelectionUpdater = new ClearSelectionUpdater(this);
            result = new l.d.e.p<>(clearSelectionUpdater);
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
            // A toggle with both canFavorite and favorite false makes no request. It only shows
            // the favorites-limit toast and returns a transform that changes nothing.
            if (!favoriteToggle.canFavorite && !favorite) {
                toastTextRelay.b(Integer.valueOf(
                    StringResourceIds.levelup_locations_map_favorites_limit_error));
                ViewStateTransform stateUpdater = new ViewStateTransform();
                result = new l.d.e.p<>(stateUpdater);
            } else {
                result = favoriteLocationsUseCase
                    .loadUserForAction(new FavoriteLocationAction.LocalUserAction(locationId))
                    .f(new FavoriteLocationResultMapper(this, locationId));
            }
        } else if (action instanceof Action.MapInitialized) {
            MapInitializedUpdater mapInitializedUpdater = new MapInitializedUpdater();
            result = new l.d.e.p<>(mapInitializedUpdater);
        } else if (action instanceof Action.ListItemSelected) {
            ListItems.LocationItem listItemClick = ((Action.ListItemSelected) action).item;
            viewSwitcherRelay.b(new ViewSwitcherState.Show(listItemClick.location, listItemClick.favorite,
                listItemClick.highlighted, listItemClick.distance));
            // Mask 12 is 4 plus 8. The camera therefore gets no bounds and zoom 16, whatever
            // bounds and zoom are passed.
            cameraStateRelay.b(new CameraState(listItemClick.location.getLatitude(),
                listItemClick.location.getLongitude(), null, 0.0F, 12));
            ListItemSelectedUpdater listItemSelectedUpdater = new ListItemSelectedUpdater(listItemClick);
            result = new l.d.e.p<>(listItemSelectedUpdater);
        } else if (action instanceof Action.LoadNextPage) {
            Action.LoadNextPage loadNextPage = (Action.LoadNextPage) action;
            int position = loadNextPage.position;
            // The locations are requested again only when hasMorePages holds, for example position
            // 20, visibleCount 10, totalCount 30. With totalCount 31 no request is made.
            if (hasMorePages(position, loadNextPage.visibleCount, loadNextPage.totalCount)) {
                result = mapLocationsUseCase.get(MapLocationsUseCase.Request.All.INSTANCE)
                    .e()
                    .d(new LoadNextPageUpdater(this, position))
                    .c(new LoadNextPageTransform());
            } else {
                NoNextPageUpdater noNextPageUpdater = new NoNextPageUpdater();
                result = new l.d.e.p<>(noNextPageUpdater);
            }
        } else if (action instanceof Action.GeoLocationRequest) {
            l.w geoLocation = geoLocationUseCase.get().e()
                .b(GeoLocationResult.Found.class)
                .b(new GeoLocationResultMapper(this));
            result = geoLocation.f().b(new GeoLocationUpdater(this)).f(GeoLocationFilter.INSTANCE);
        } else if (action instanceof Action.ListItemTapped) {
            ListItems.LocationItem listItemClick = ((Action.ListItemTapped) action).item;
            com.meldelia.levelup.core.model.Location location = listItemClick.location;
            boolean favorite = listItemClick.favorite;
            boolean highlighted = listItemClick.highlighted;
            String distance = listItemClick.distance;
            // This uses the same mask 12 as ListItemSelected, so there are no bounds and the zoom
            // is 16. Unlike that branch, the item's distance is not handed to the view switcher.
            cameraStateRelay.b(new CameraState(location.getLatitude(), location.getLongitude(), null, 0.0F, 12));
            viewSwitcherRelay.b(new ViewSwitcherState.Show(location, favorite, highlighted, null, 8));
            ListItemLocationUpdater listItemLocationUpdater = new ListItemLocationUpdater(location);
            result = new l.d.e.p<>(listItemLocationUpdater);
        } else if (action instanceof Action.GeoLocationTimeoutRequest) {
            l.w geoLocation = geoLocationUseCase.get().e()
                .b(5L, TimeUnit.SECONDS)
                .h(GeoLocationDeniedMapper.INSTANCE);
            // Unlike GeoLocationRequest, this path passes a 5 second duration and uses separate
            // success and error mappers.
            result = geoLocation.a(new GeoLocationSuccessMapper(this), new GeoLocationErrorMapper(this));
        } else if (action instanceof Action.LocationFocus) {
            Location mapCenter = ((Action.LocationFocus) action).location;
            // The search-area flag is turned off before the nearby request starts, not after it
            // returns.
            searchAreaStateRelay.b(Boolean.valueOf(false));
            result = getNearbyLocations(mapCenter)
                .b(new NearbyBoundsUpdater(this))
                .f(new NearbyLocationsMapper(this));
        } else if (action instanceof Action.SearchQuery) {
            String query = ((Action.SearchQuery) action).query;
            result = mapLocationsUseCase.get(new MapLocationsUseCase.Request.Search(query))
                .b(new SearchQueryMapper(this))
                .b(MapLocationsUseCase.Result.Success.class)
                .b(new ListMapper(0, this))
                .b(new ListMapper(1, this))
                .f(new SearchResultsUpdater(this));
        } else {
            // LocationClicked is the last accepted subtype. Any Action not matched above throws
            // g.e_2, so every new Action subtype needs its own branch here.
            if (!(action instanceof Action.LocationClicked)) {
                throw new g.e_2();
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

    public final <R> l.w<R> navigationEvents(Class<R> klass) {
        l.w events = navigationStateRelay.a().b(klass);
        return events;
    }

    /** Timer that delays search area and next page actions by 250 ms and all others by none. */
    public final l.w<Long> debounce(Action action) {
        // The cast means schedulers must be a DefaultSchedulers. Any other SchedulerProvider fails
        // with ClassCastException when this runs.
        l.w<Long> timer = l.w.b(
            action instanceof Action.ShowSearchArea || action instanceof Action.LoadNextPage ? 250L : 0L,
            TimeUnit.MILLISECONDS, ((DefaultSchedulers) schedulers).timer());
        return timer;
    }

    /**
     * This is true only when both actions are LoadNextPage and both pass hasMorePages. Every other
     * pair is false, including two ShowSearchArea actions.
     */
    public final boolean isSameSearchArea(Action first, Action second) {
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

    /**
     * This returns null for any result other than Found. The pair holds latitude first, then
     * longitude.
     */
    public final g.f_2<Double, Double> getUserLatLng(GeoLocationResult geoLocationResult) {
        GeoLocationResult.Found found;
        return geoLocationResult instanceof GeoLocationResult.Found
            ? new g.f_2<>(Double.valueOf((found = (GeoLocationResult.Found) geoLocationResult).location.getLatitude()),
            Double.valueOf(found.location.getLongitude())) : null;
    }

    public final l.w<g.f_2<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> getFocusedNearbyLocations(
        GeoLocationResult geoLocationResult) {
        // A result that is not Found leaves focus null, so getNearbyLocations falls back to the
        // default nearby request.
        Location focus;
        if (geoLocationResult instanceof GeoLocationResult.Found) {
            focus = ((GeoLocationResult.Found) geoLocationResult).location;
        } else {
            focus = null;
        }
        l.w<g.f_2<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> nearbyLocations =
            getNearbyLocations(focus).b(new FocusedBoundsUpdater(this, focus));
        return nearbyLocations;
    }

    /** Zips the nearby locations with the user's favorites. */
    public final l.w<g.f_2<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> getNearbyLocations(
        Location closestLocation) {
        // A null closestLocation selects nearbyDefault() instead of a request around a point.
        MapLocationsUseCase.Request.Nearby from = closestLocation != null
            ? MapLocationsUseCase.Request.nearby(closestLocation) : MapLocationsUseCase.Request.nearbyDefault();
        l.w nearby = mapLocationsUseCase.get(from).b(MapLocationsUseCase.Result.Success.class);
        l.w favorites = favoriteLocationsUseCase
            .loadUserForAction(FavoriteLocationAction.RemoteUserAction.INSTANCE)
            .b(FavoriteLocationsResult.Added.class)
            .a(new FavoriteErrorMapper(this));
        l.w zip = l.w.b(nearby, favorites,
            /* zipper= */ PairMapper.INSTANCE);
        return zip;
    }

    /**
     * closestLocation is dereferenced, so it must not be null. Mask 8 keeps the computed bounds
     * and fixes the zoom at 16.
     */
    public static final void updateCameraBounds(MapViewModel viewModel,
        com.meldelia.levelup.core.model.Location closestLocation, List locations) {
        LatLngBounds bounds = viewModel.nearbyLocationsUseCase.get(locations, closestLocation.getLatitude(),
            closestLocation.getLongitude());
        viewModel.cameraStateRelay.b(new CameraState(closestLocation.getLatitude(), closestLocation.getLongitude(),
            bounds, 0.0F, 8));
    }

    public final ViewStateTransform favoriteResult(FavoriteLocationsResult favoriteResult, long locationId) {
        ViewStateTransform viewStateUpdater;
        // LimitReached only shows the toast and changes nothing. Added and Removed both select the
        // location with the updated favorites list. Any other subtype throws g.e_2.
        if (favoriteResult instanceof FavoriteLocationsResult.LimitReached) {
            toastTextRelay.b(Integer.valueOf(StringResourceIds.levelup_locations_map_favorites_limit_error));
            viewStateUpdater = new ViewStateTransform();
        } else if (favoriteResult instanceof FavoriteLocationsResult.Added) {
            viewStateUpdater = new SelectLocationTransform(locationId,
                ((FavoriteLocationsResult.Added) favoriteResult).favorites, mapResources, null, 8);
        } else {
            if (!(favoriteResult instanceof FavoriteLocationsResult.Removed)) {
                throw new g.e_2();
            }
            viewStateUpdater = new SelectLocationTransform(locationId,
                ((FavoriteLocationsResult.Removed) favoriteResult).favorites, mapResources, null, 8);
        }
        return viewStateUpdater;
    }

    /** Removes the previous markers from the map and hands on the new marker state. */
    public final MarkerState unselectMarkers(MarkerState markerState, MarkerState markerState2) {
        Iterable markers = markerState.markers;
        // The collected values are never read. The loop matters only for the call on each non-null
        // marker. The result is always markerState2, whatever markerState held.
        Collection collection = new ArrayList<>(d.k.a.a.f.g.i_2.a(markers, 10));
        for (MapMarker mapMarker : (Iterable<MapMarker>) markers) {
            d.k.a.a.k.b.b_2 marker = mapMarker.marker;
            g.k_2 unit;
            if (marker != null) {
                marker.b();
                unit = g.k_2.a;
            } else {
                unit = null;
            }
            collection.add(unit);
        }
        return markerState2;
    }

    /** Subscribes on the I/O scheduler and observes on the main thread scheduler. */
    public static final l.w applySchedulers(MapViewModel viewModel, l.w observable) {
        // This has the same DefaultSchedulers cast requirement as debounce.
        return observable.b(((DefaultSchedulers) viewModel.schedulers).io())
            .a(((DefaultSchedulers) viewModel.schedulers).mainThread());
    }

    /** True once the position plus the page size reaches the total. */
    public final boolean hasMorePages(int startPos, int pageSize, int total) {
        // The sum is an int. For example, 20 + 10 >= 30 is true.
        return startPos + pageSize >= total;
    }

    public final com.meldelia.levelup.core.model.Location createLocation(double latitude, double longitude) {
        // Only latitude and longitude carry caller data. Every other field is a fixed value, with
        // the open state set to OPEN.
        return new com.meldelia.levelup.core.model.Location(false, g.a.j_2.a, null,
            null, null, null,
            0L, null, latitude, null, null,
            longitude, null, 0L, null,
            null, 0, null,
            com.meldelia.levelup.core.model.Location.OpenState.OPEN,
            null, null, null, 0,
            null, false, null,
            null, null, null, 469762048,
            null);
    }
}
