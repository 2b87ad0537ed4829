package app.resources.strings.screen.deliveryaddress

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Confirms the deletion: the activity's delivery address view model deletes the address.
 */
class DeleteClick(private val activity: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ViewModelProvider(activity, ViewModelFactory(activity))
            .get(EditDeliveryAddressViewModel::class.java)
            .dispatch(AddressAction.Delete)
    }
}
