/*
 * Dismisses the error dialog when its button is clicked and does nothing else.
 */
package app.resources.strings.screen.deliveryaddress

import android.content.DialogInterface

/**
 * Closes the error dialog.
 */
object OkClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
