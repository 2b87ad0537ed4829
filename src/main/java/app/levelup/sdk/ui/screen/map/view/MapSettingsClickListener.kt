package app.levelup.sdk.ui.screen.map.view

import android.view.View
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * The action of the snackbar shown when location was refused for good: opens the app's settings.
 */
class MapSettingsClickListener(private val activity: MapActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.openAppSettings()
    }
}
