package app.resources.strings.screen.deliveryaddress

import app.resources.core.model.AddressInput

/**
 * What the delivery address screen shows.
 *
 * @property isNewAddress true when no address is being edited.
 * @property effect what to do once with this state.
 * @property fieldErrors the required fields left blank.
 */
data class ViewState(
    val isNewAddress: Boolean,
    val effect: Effect?,
    val fieldErrors: AddressInput.FieldErrors = AddressInput.FieldErrors()
)
