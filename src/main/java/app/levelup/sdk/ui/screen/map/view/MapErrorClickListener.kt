package app.levelup.sdk.ui.screen.map.view

import android.content.DialogInterface
import com.meldelia.levelup.ui.screen.map.view.MapActivity

/**
 * The OK button of the map screen's error dialog: closes the dialog (its dismissal finishes the
 * screen, see [dismissListener]).
 */
class MapErrorClickListener(private val activity: MapActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/**
 * The map screen's error dialog, once dismissed, finishes the screen without a location.
 */
fun dismissListener(activity: MapActivity): DialogInterface.OnDismissListener =
        DialogInterface.OnDismissListener { activity.finishWithLocation(null) }
