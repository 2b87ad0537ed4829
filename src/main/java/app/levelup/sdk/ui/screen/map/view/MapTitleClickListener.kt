package app.levelup.sdk.ui.screen.map.view

import android.view.View
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * The map screen's title: a tap goes back from the location details to the list.
 */
class MapTitleClickListener(private val activity: MapActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.closeDetails()
    }
}
