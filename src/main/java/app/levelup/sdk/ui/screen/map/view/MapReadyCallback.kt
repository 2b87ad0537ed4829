package app.levelup.sdk.ui.screen.map.view

import app.map.list.ListItems
import app.map.locations.MapEvent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * Keeps the map once it is ready, sends its marker taps and user moves to the view model and tells
 * it the map is ready.
 */
class MapReadyCallback(private val activity: MapActivity) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        activity.googleMap = map
        map.setOnMarkerClickListener { marker ->
            val item = marker.tag as? ListItems.LocationItem
            if (item != null) {
                activity.sendEvent(MapEvent.MarkerClicked(item.location))
            }
            item != null
        }
        map.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                activity.sendEvent(MapEvent.CameraMoved)
            }
        }
        activity.sendEvent(MapEvent.MapReady)
    }
}
