package app.resources.strings.screen.deliveryaddress

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Gets the activity's delivery address view model (made once by the factory, then kept for the
 * activity), optionally under a key.
 */
class ViewModelCreator(
    private val activity: FragmentActivity,
    private val key: String?,
    private val factory: ViewModelProvider.Factory
) : () -> EditDeliveryAddressViewModel {

    override fun invoke(): EditDeliveryAddressViewModel {
        val provider = ViewModelProvider(activity, factory)
        return if (key == null) provider.get(EditDeliveryAddressViewModel::class.java)
        else provider.get(key, EditDeliveryAddressViewModel::class.java)
    }
}
