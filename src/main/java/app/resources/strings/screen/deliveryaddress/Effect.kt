package app.resources.strings.screen.deliveryaddress

import com.meldelia.levelup.core.model.UserAddress

/**
 * The one-off thing the delivery address screen does with a view state.
 */
abstract class Effect {

    /** Shows the screen's title (and the address being edited). */
    data class SetTitle(val title: String) : Effect()

    /** The address is being sent to the server. */
    object Saving : Effect()

    /** Required fields were left blank. */
    object FieldErrors : Effect()

    /** The server refused or could not be reached. */
    data class ShowError(val title: String, val message: String) : Effect()

    /** The address was saved or deleted. */
    data class FinishWithResult(val address: UserAddress, val deleted: Boolean) : Effect()
}
