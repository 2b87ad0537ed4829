package app.levelup.sdk.ui.screen.map.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * The dividers between the rows of the map screen's list, along its [orientation].
 */
class MapItemDecoration(context: Context, val activity: MapActivity, orientation: Int) :
        DividerItemDecoration(context, orientation)
