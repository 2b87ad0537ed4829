package app.levelup.sdk.ui.screen.map.view

import androidx.appcompat.widget.SearchView
import app.map.locations.MapEvent
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * The map screen's search box: a submitted query searches the locations.
 */
class MapQueryListener(private val activity: MapActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.sendEvent(MapEvent.Search(query))
        activity.collapseSearchView()
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean = false
}
