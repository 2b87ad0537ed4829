package app.levelup.sdk.ui.screen.map.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.meldelia.levelup.ui.view.OpenHoursView

/**
 * The views of the map screen's location details, found in [view], and the [listener] of its
 * buttons.
 */
class LocationDetailsViewHolder(val view: View, val listener: LocationDetailsListener) {
    lateinit var name: TextView
    lateinit var address1: TextView
    lateinit var address2: TextView
    lateinit var address3: TextView
    lateinit var distance: TextView
    lateinit var openHoursView: OpenHoursView
    var phoneView: TextView? = null
    var menuButton: Button? = null
    var directionsButton: Button? = null
    var callButton: Button? = null
    var favoriteButton: CheckBox? = null
}
