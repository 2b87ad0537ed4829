package app.levelup.sdk.ui.screen.map.view

import app.map.locations.MapEvent
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * Acts on the buttons of the map screen's location details: favourite, menu, directions and call.
 */
class LocationDetailsListener(private val activity: MapActivity) {

    /** Makes [location] a favourite ([favorite] true) or no longer one. */
    fun onFavoriteClicked(location: Location, favorite: Boolean) {
        activity.sendEvent(MapEvent.FavoriteToggled(location, favorite))
    }

    /** Opens the order-ahead menu of [location], or returns it to order ahead. */
    fun onMenuClicked(location: Location) {
        activity.onLocationSelected(location)
    }

    /** Opens directions to [location]. */
    fun onDirectionsClicked(location: Location) {
        activity.openDirections(location.latitude, location.longitude)
    }

    /** Dials [location]'s phone. */
    fun onCallClicked(location: Location) {
        location.phone?.let { activity.dialPhone(it) }
    }
}
