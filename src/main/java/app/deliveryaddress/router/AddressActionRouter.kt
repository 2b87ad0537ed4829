/*
 * Turns adapter action events into navigation events. An address item either finishes the screen
 * with its address or opens it for editing, depending on the mode carried in the event's data. A
 * place item opens its prediction, and events whose item is neither type are ignored.
 */
package app.deliveryaddress.router

import app.mobile.sdk.common.adapter.ActionEvent
import app.deliveryaddress.item.AddressItem
import app.deliveryaddress.item.AddressMode as AddressItemAction
import app.deliveryaddress.item.PlaceItem
import app.deliveryaddress.screen.DeliveryAddressEvent
import com.example.app.ui.event.handler.EventHandler

class AddressActionRouter(private val navigationRouter: EventHandler<DeliveryAddressEvent>) {

    fun handleAction(action: ActionEvent) {
        when (val item = action.item) {
            is AddressItem -> {
                // The cast throws ClassCastException if an address event carries data that is not
                // an AddressMode; any mode other than SELECT leads to editing.
                val mode = action.data as AddressItemAction
                navigationRouter.navigate(
                    if (mode == AddressItemAction.SELECT) {
                        DeliveryAddressEvent.FinishWithResultEvent(item.userAddress)
                    } else {
                        DeliveryAddressEvent.EditAddressEvent(item.userAddress)
                    }
                )
            }
            is PlaceItem -> {
                navigationRouter.navigate(DeliveryAddressEvent.SelectedPlaceEvent(item.prediction))
            }
        }
    }
}
