package app.levelup.sdk.ui.screen.map.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.map.locations.MapEvent
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * Tells the view model where the map screen's list is scrolled, so it loads the next page at the
 * end.
 */
class MapScrollListener(private val activity: MapActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val visible = layoutManager.childCount
        activity.sendEvent(MapEvent.ListScrolled(first, visible, layoutManager.itemCount))
    }
}
