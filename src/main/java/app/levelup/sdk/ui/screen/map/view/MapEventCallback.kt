package app.levelup.sdk.ui.screen.map.view

import app.levelup.sdk.ui.screen.map.MapListState
import app.map.locations.MapEvent
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * Takes the events of the rows of the list [state] shows and sends them to the map screen:
 * directions, the phone and the order-ahead menu are opened by the screen, the others go to its view model.
 */
class MapEventCallback(private val activity: MapActivity, val state: MapListState) : (MapEvent) -> Unit {

    override fun invoke(event: MapEvent) {
        when (event) {
            is MapEvent.DirectionsSelected ->
                activity.openDirections(event.location.latitude, event.location.longitude)
            is MapEvent.IxleTraSelected -> activity.onLocationSelected(event.location)
            is MapEvent.PhoneSelected -> event.phone?.takeIf { it.isNotBlank() }?.let { activity.dialPhone(it) }
            else -> activity.sendEvent(event)
        }
    }
}
