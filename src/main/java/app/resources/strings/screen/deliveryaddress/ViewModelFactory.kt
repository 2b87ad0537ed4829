package app.resources.strings.screen.deliveryaddress

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity

/**
 * Makes the delivery address view model for the activity, with the address its intent carries,
 * if any.
 */
class ViewModelFactory(private val activity: Activity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val address = activity.intent.getParcelableExtra<UserAddress>(
            EditDeliveryAddressActivity.userAddressKey)
        return EditDeliveryAddressViewModel(activity.application, address) as T
    }
}
