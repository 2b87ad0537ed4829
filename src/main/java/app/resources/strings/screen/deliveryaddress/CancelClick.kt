package app.resources.strings.screen.deliveryaddress

import android.content.DialogInterface

/**
 * Closes the delete confirmation and keeps the address.
 */
object CancelClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
