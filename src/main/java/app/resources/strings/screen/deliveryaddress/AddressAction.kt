package app.resources.strings.screen.deliveryaddress

import app.resources.core.model.AddressInput

/**
 * What the delivery address screen asks its view model to do.
 */
sealed class AddressAction {

    /** Save the input as a new address. */
    data class Create(val input: AddressInput) : AddressAction()

    /** Save the input over the address being edited. */
    data class Update(val input: AddressInput) : AddressAction()

    /** Delete the address being edited. */
    object Delete : AddressAction()

    companion object {
        fun create(input: AddressInput): AddressAction = Create(input)

        fun update(input: AddressInput): AddressAction = Update(input)
    }
}
