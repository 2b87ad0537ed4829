package app.map.locations

import app.location.usecase.GeoLocationResult
import app.map.list.ListItems
import app.map.location.FavoriteLocationsResult
import app.map.transform.NearbyLocationsTransform
import app.map.transform.ViewStateTransform
import app.map.transform.WithoutMarkerTransform
import app.ui.map.listing.usecase.MapLocationsUseCase
import com.meldelia.levelup.core.model.Location
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2

/*
 * The steps of MapViewModel's streams and the state changes of its actions.
 */

/** The text (string resource) of an error ([kind] 0) or a toast (1), shown as it is. */
class TextMapper(private val kind: Int, private val viewModel: MapViewModel) : Func1<Int, Int> {
    override fun call(resId: Int): Int = resId
}

/** Lets the marker states through, not a missing one. */
object MarkerStateFilter : Func1<MarkerState?, Boolean> {
    override fun call(state: MarkerState?): Boolean = state != null
}

/** Marks the marker of the state's selected location as the selected one. */
class MarkerStateMapper(private val viewModel: MapViewModel) : Func1<MarkerState, MarkerState> {
    override fun call(state: MarkerState): MarkerState = MarkerState(
            state.markers.map { MapMarker(it.item, it.item.location.id == state.selectedLocationId) },
            state.selectedLocationId)
}

/** Replaces the previous markers by the next ones ([selection] removes the previous from the map). */
class MarkerScanner(private val selection: MarkerSelectionMapper) :
        Func2<MarkerState, MarkerState, MarkerState> {
    override fun call(previous: MarkerState, next: MarkerState): MarkerState = selection.call(previous, next)
}

/** Removes the previous markers from the map and hands on the next ones. */
class MarkerSelectionMapper(private val viewModel: MapViewModel) :
        Func2<MarkerState, MarkerState, MarkerState> {
    override fun call(previous: MarkerState, next: MarkerState): MarkerState =
            viewModel.unselectMarkers(previous, next)
}

/** The markers to show. */
object MarkerStateTransform : Func1<MarkerState, MarkerState> {
    override fun call(state: MarkerState): MarkerState = state
}

/** Whether the "search this area" button shows. */
class SearchAreaStateMapper(private val viewModel: MapViewModel) : Func1<Boolean, Boolean> {
    override fun call(show: Boolean): Boolean = show
}

/** A map moved by the user offers to search the new area. */
class SearchAreaMapper(private val viewModel: MapViewModel) : Action1<MapEvent> {
    override fun call(event: MapEvent) {
        if (event is MapEvent.CameraMoved) {
            viewModel.searchAreaStateRelay.onNext(true)
        }
    }
}

/** The action of a user's event (null for the events the view handles itself). */
class ViewEventsMapper(private val viewModel: MapViewModel) : Func1<MapEvent, Action?> {
    override fun call(event: MapEvent): Action? = when (event) {
        MapEvent.PermissionsGranted -> Action.GeoLocationRequest.INSTANCE
        MapEvent.BackPressed -> Action.ClearSelection.INSTANCE
        MapEvent.MapReady -> Action.MapReady.INSTANCE
        MapEvent.CameraMoved -> Action.ShowSearchArea(true)
        is MapEvent.SearchArea -> Action.LocationFocus(event.location)
        is MapEvent.Search -> Action.SearchQuery(event.query)
        is MapEvent.MarkerClicked -> Action.LocationClicked(event.location)
        is MapEvent.ListScrolled ->
            Action.LoadNextPage(event.position, event.visibleCount, event.totalCount)
        is MapEvent.ItemSelected -> Action.ListItemSelected(event.item as ListItems.LocationItem)
        is MapEvent.LocationSelected -> Action.SelectLocation(event.location)
        is MapEvent.FavoriteToggled -> Action.FavoriteToggle(event.location.id, event.favorite, true)
        else -> null
    }
}

/** Handles an action, after its debounce time, as the state changes it makes. */
class ViewEventsNearbyMapper(private val viewModel: MapViewModel) :
        Func1<Action?, Observable<ViewStateTransform>> {
    override fun call(action: Action?): Observable<ViewStateTransform> =
            if (action == null) {
                Observable.empty()
            } else {
                @Suppress("UNCHECKED_CAST")
                viewModel.debounce(action).flatMap {
                    viewModel.handleAction(action) as Observable<ViewStateTransform>
                }
            }
}

/** Applies a state change to the state. */
object ViewStateReducer : Func2<MapViewState, ViewStateTransform, MapViewState> {
    override fun call(state: MapViewState, transform: ViewStateTransform): MapViewState =
            transform.transform(state)
}

/** Shows the states once the map is ready for markers. */
object ViewEventsFilter : Func1<MapViewState, Boolean> {
    override fun call(state: MapViewState): Boolean = state.googleMapInitialized
}

/** A state with a new list settles the bottom sheet over it. */
class ViewEventsCameraMapper(private val viewModel: MapViewModel) : Func1<MapViewState, MapViewState> {
    override fun call(state: MapViewState): MapViewState {
        viewModel.navigationStateRelay.onNext(MapEvent.Camera)
        return state
    }
}

/** A state with a scroll position scrolls the list there. */
class ViewEventsZoomMapper(private val viewModel: MapViewModel) : Action1<MapViewState> {
    override fun call(state: MapViewState) {
        state.lastScrollPosition?.let { viewModel.navigationStateRelay.onNext(MapEvent.Scroll(it)) }
    }
}

/** Each state puts a marker on the map for each of its locations. */
class ViewEventsFinalMapper(private val viewModel: MapViewModel) : Func1<MapViewState, MapViewState> {
    override fun call(state: MapViewState): MapViewState {
        val selectedId = state.selectedLocation?.id
        val markers = state.listItems.filterIsInstance<ListItems.LocationItem>()
                .map { MapMarker(it, it.location.id == selectedId) }
        viewModel.markerStateRelay.onNext(MarkerState(markers, selectedId))
        return state
    }
}

/** What the sheet shows. */
class ViewSwitcherMapper(private val viewModel: MapViewModel) :
        Func1<ViewSwitcherState, ViewSwitcherState> {
    override fun call(state: ViewSwitcherState): ViewSwitcherState = state
}

/** Leaves the state as it is and sends the event [block] makes of it (if any) to the view. */
class StateTransformer(private val viewModel: MapViewModel,
                       private val block: (MapViewState) -> MapEvent?) : ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState {
        block(viewState)?.let { viewModel.navigationStateRelay.onNext(it) }
        return viewState
    }
}

/** The map is ready: the states show from now on. */
class MapReadyUpdater(private val viewModel: MapViewModel) : ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState =
            MapViewState.copy(viewState, null, null, true, null, null, false, 59)
}

/** The map's first locations show: nothing changes. */
class MapInitializedUpdater : ViewStateTransform()

/** Shows or hides the "search this area" button. */
class ShowSearchAreaUpdater(private val viewModel: MapViewModel, private val show: Boolean) :
        ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState {
        viewModel.searchAreaStateRelay.onNext(show)
        return MapViewState.copy(viewState, null, null, false, null, null, show, 31)
    }
}

/** Back: closes the details shown, or finishes the screen without a location. */
class ClearSelectionUpdater(private val viewModel: MapViewModel) : ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState {
        if (viewState.selectedLocation == null) {
            viewModel.navigationStateRelay.onNext(MapEvent.Navigation(null))
            return viewState
        }
        viewModel.viewSwitcherRelay.onNext(ViewSwitcherState.Hide.INSTANCE)
        return MapViewState(viewState.listItems, null, viewState.googleMapInitialized,
                viewState.userLatLng, viewState.lastScrollPosition, viewState.showSearchArea)
    }
}

/** The chosen location finishes the screen with it. */
class SelectLocationUpdater(private val location: Location) : (MapViewState) -> MapEvent? {
    override fun invoke(state: MapViewState): MapEvent? = MapEvent.Navigation(location)
}

/** The user's position changes nothing the view is asked to do. */
class UserLocationUpdater(private val location: Location) : (MapViewState) -> MapEvent? {
    override fun invoke(state: MapViewState): MapEvent? = null
}

/** Moves the camera to the clicked location and shows its details when it is listed. */
class LocationFocusUpdater(private val viewModel: MapViewModel, private val location: Location) :
        (MapViewState) -> MapEvent? {
    override fun invoke(state: MapViewState): MapEvent? {
        viewModel.cameraStateRelay.onNext(CameraState(location.latitude, location.longitude, null, 0f, 12))
        state.listItems.filterIsInstance<ListItems.LocationItem>()
                .firstOrNull { it.location.id == location.id }
                ?.let { viewModel.sendEvent(MapEvent.ItemSelected(it)) }
        return null
    }
}

/** The state after a favourite was toggled. */
class FavoriteLocationResultMapper(private val viewModel: MapViewModel, private val locationId: Long) :
        Func1<FavoriteLocationsResult, ViewStateTransform> {
    override fun call(result: FavoriteLocationsResult): ViewStateTransform =
            viewModel.favoriteResult(result, locationId)
}

/** A row was chosen: its location is the selected one. */
class ListItemSelectedUpdater(private val item: ListItems.LocationItem) : ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState =
            MapViewState.copy(viewState, null, item.location, false, null, null, false, 61)
}

/** A marker was tapped: its location is the selected one. */
class ListItemLocationUpdater(private val location: Location) : ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState =
            MapViewState.copy(viewState, null, location, false, null, null, false, 61)
}

/** The next page's locations, added after [position]. */
class LoadNextPageUpdater(private val viewModel: MapViewModel, private val position: Int) :
        Func1<MapLocationsUseCase.Result, Observable<ViewStateTransform>> {
    override fun call(result: MapLocationsUseCase.Result): Observable<ViewStateTransform> =
            if (result is MapLocationsUseCase.Result.Success) {
                viewModel.loadNextPage(result, position)
            } else {
                Observable.just(WithoutMarkerTransform())
            }
}

/** There is no next page: the loading row goes. */
class NoNextPageUpdater : ViewStateTransform() {
    override fun transform(viewState: MapViewState): MapViewState =
            WithoutMarkerTransform().transform(viewState)
}

/** The camera goes to the user's position. */
class GeoLocationResultMapper(private val viewModel: MapViewModel) : Action1<GeoLocationResult.Found> {
    override fun call(found: GeoLocationResult.Found) {
        viewModel.cameraStateRelay.onNext(
                CameraState(found.location.latitude, found.location.longitude, null, 0f, 12))
    }
}

/** The locations around the user's position are listed. */
class GeoLocationUpdater(private val viewModel: MapViewModel) : Action1<GeoLocationResult.Found> {
    override fun call(found: GeoLocationResult.Found) {
        viewModel.sendEvent(MapEvent.SearchArea(found.location))
    }
}

/** The position request changes no state itself (it acts through the events it sends). */
object GeoLocationFilter : Func1<Any, Boolean> {
    override fun call(value: Any): Boolean = false
}

/** A position that can't be read in time counts as not found. */
object GeoLocationDeniedMapper : Func1<Throwable, GeoLocationResult> {
    override fun call(error: Throwable): GeoLocationResult = GeoLocationResult.NotFound.INSTANCE
}

/** Keeps the user's position and lists the locations around it (or all, when it isn't known). */
class GeoLocationSuccessMapper(private val viewModel: MapViewModel) :
        Func1<GeoLocationResult, ViewStateTransform> {
    override fun call(result: GeoLocationResult): ViewStateTransform {
        val found = (result as? GeoLocationResult.Found)?.location
        viewModel.sendEvent(MapEvent.SearchArea(found))
        val userLatLng = viewModel.getUserLatLng(result)
        return object : ViewStateTransform() {
            override fun transform(viewState: MapViewState): MapViewState =
                    MapViewState.copy(viewState, null, null, false, userLatLng, null, false, 55)
        }
    }
}

/** Without a position the locations are listed in the server's order. */
class GeoLocationErrorMapper(private val viewModel: MapViewModel) : Func1<Throwable, ViewStateTransform> {
    override fun call(error: Throwable): ViewStateTransform {
        viewModel.sendEvent(MapEvent.SearchArea(null))
        return ViewStateTransform()
    }
}

/** The camera shows the nearest of the locations listed. */
class NearbyBoundsUpdater(private val viewModel: MapViewModel) :
        Action1<Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> {
    override fun call(pair: Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>) {
        val locations = pair.first.locations
        if (locations.isNotEmpty()) {
            MapViewModel.updateCameraBounds(viewModel, locations[0], locations)
        }
    }
}

/** The camera shows the focus point and the nearest locations. */
class FocusedBoundsUpdater(private val viewModel: MapViewModel, private val focus: android.location.Location?) :
        Action1<Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> {
    override fun call(pair: Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>) {
        if (focus != null && pair.first.locations.isNotEmpty()) {
            MapViewModel.updateCameraBounds(viewModel,
                    viewModel.createLocation(focus.latitude, focus.longitude), pair.first.locations)
        }
    }
}

/** Lists the favourites first, then the other locations, with their distances from the user. */
class NearbyLocationsMapper(private val viewModel: MapViewModel) :
        Func1<Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>, ViewStateTransform> {
    override fun call(pair: Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>):
            ViewStateTransform = object : ViewStateTransform() {
        override fun transform(viewState: MapViewState): MapViewState =
                NearbyLocationsTransform(pair.first.locations, pair.second.favorites, false,
                        viewModel.mapResources, viewState.userLatLng).transform(viewState)
    }
}

/** A search that failed shows an error. */
class SearchQueryMapper(private val viewModel: MapViewModel) : Action1<MapLocationsUseCase.Result> {
    override fun call(result: MapLocationsUseCase.Result) {
        if (result is MapLocationsUseCase.Result.Failure) {
            viewModel.errorTextRelay.onNext(app.resources.strings.StringResourceIds.levelup_generic_error)
        }
    }
}

/** Search results close the details shown ([kind] 0) and move the camera over them (1). */
class ListMapper(private val kind: Int, private val viewModel: MapViewModel) :
        Action1<MapLocationsUseCase.Result.Success> {
    override fun call(result: MapLocationsUseCase.Result.Success) {
        if (kind == 0) {
            viewModel.viewSwitcherRelay.onNext(ViewSwitcherState.Hide.INSTANCE)
        } else if (result.locations.isNotEmpty()) {
            MapViewModel.updateCameraBounds(viewModel, result.locations[0], result.locations)
        }
    }
}

/** Lists the search results, with their distances from the user. */
class SearchResultsUpdater(private val viewModel: MapViewModel) :
        Func1<MapLocationsUseCase.Result.Success, ViewStateTransform> {
    override fun call(result: MapLocationsUseCase.Result.Success): ViewStateTransform =
            object : ViewStateTransform() {
                override fun transform(viewState: MapViewState): MapViewState =
                        NearbyLocationsTransform(result.locations, emptyList(), false,
                                viewModel.mapResources, viewState.userLatLng).transform(viewState)
            }
}

/** Without the user, no favourites. */
class FavoriteErrorMapper(private val viewModel: MapViewModel) :
        Func1<Throwable, FavoriteLocationsResult.Added> {
    override fun call(error: Throwable): FavoriteLocationsResult.Added =
            FavoriteLocationsResult.Added(emptyList())
}

/** Pairs the locations listed with the user's favourites. */
object PairMapper : Func2<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added,
        Pair<MapLocationsUseCase.Result.Success, FavoriteLocationsResult.Added>> {
    override fun call(locations: MapLocationsUseCase.Result.Success, favorites: FavoriteLocationsResult.Added) =
            Pair(locations, favorites)
}
