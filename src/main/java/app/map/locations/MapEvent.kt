package app.map.locations

import com.meldelia.levelup.core.model.Location
import app.map.list.ListItems

/**
 * What happens on the map screen: the user's events, sent by the view to the [MapViewModel], and
 * the navigation the view model asks of the view ([Navigation], [Scroll], [Camera], [Zoom]).
 */
sealed class MapEvent {

    /** The location permissions were granted (or the user came back from the app settings). */
    object PermissionsGranted : MapEvent()

    /** The back button was pressed. */
    object BackPressed : MapEvent()

    /** The user asked for the locations around the map's [location] ("search this area"), or all of them (null). */
    class SearchArea(@JvmField val location: android.location.Location?) : MapEvent()

    /** The user typed a search [query]. */
    class Search(@JvmField val query: String) : MapEvent()

    /** The map is ready to take markers and camera moves. */
    object MapReady : MapEvent()

    /** A marker of [location] was tapped on the map. */
    class MarkerClicked(@JvmField val location: Location) : MapEvent()

    /** The map was moved by the user. */
    object CameraMoved : MapEvent()

    /** The list was scrolled to [position], [visibleCount] rows showing of [totalCount]. */
    class ListScrolled(@JvmField val position: Int, @JvmField val visibleCount: Int,
                       @JvmField val totalCount: Int) : MapEvent()

    /** The list's [item] was chosen. */
    class ItemSelected(@JvmField val item: ListItems.Item) : MapEvent()

    /** The row of [location] was tapped. */
    class LocationSelected(@JvmField val location: Location) : MapEvent()

    /** Directions to [location] were asked for. */
    class DirectionsSelected(@JvmField val location: Location) : MapEvent()

    /** The [phone] number of a location was tapped. */
    class PhoneSelected(@JvmField val phone: String?) : MapEvent()

    /** The order-ahead menu of [location] was asked for. */
    class IxleTraSelected(@JvmField val location: Location) : MapEvent()

    /** [location] was made a favourite ([favorite] true) or not. */
    class FavoriteToggled(@JvmField val location: Location, @JvmField val favorite: Boolean) : MapEvent()

    /** The view model asks the view to finish, with the chosen [location] if any. */
    class Navigation(@JvmField val location: Location?) : MapEvent()

    /** The view model asks the view to scroll the list to [position]. */
    class Scroll(@JvmField val position: Int) : MapEvent()

    /** The view model asks the view to close the location details. */
    object Camera : MapEvent()

    /** The view model asks the view to sync the bottom sheet with the list. */
    object Zoom : MapEvent()
}
