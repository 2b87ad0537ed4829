package app.resources.core.model

/**
 * What the user typed into the delivery address form.
 */
data class AddressInput(
    val locality: String,
    val nickname: String,
    val businessName: String,
    val deliveryInstructions: String,
    val region: String,
    val streetAddress: String,
    val extendedAddress: String,
    val postalCode: String
) {

    /**
     * The required fields of the form, each true when it was left blank.
     */
    data class FieldErrors(
        val locality: Boolean = false,
        val postalCode: Boolean = false,
        val region: Boolean = false,
        val streetAddress: Boolean = false
    )
}
