package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * One of the user's saved addresses (`user_address`), e.g. for order-ahead delivery.
 *
 * @property addressType what the address is used for.
 * @property businessInformation the business at the address, if any.
 * @property deliveryInstructions notes for the courier.
 */
data class UserAddress(
    val addressType: AddressType = AddressType.OTHER,
    val businessInformation: String? = null,
    val deliveryInstructions: String? = null,
    val extendedAddress: String? = null,
    val id: Long = 0L,
    val latitude: Double = 0.0,
    val locality: String = "",
    val longitude: Double = 0.0,
    val nickname: String? = null,
    val postalCode: String = "",
    val region: String = "",
    val streetAddress: String = ""
) : ParcelableModel() {

    /**
     * What an address is used for; the API writes the name in lower case.
     */
    enum class AddressType {
        @com.google.gson.annotations.SerializedName("delivery")
        DELIVERY,

        @com.google.gson.annotations.SerializedName("other")
        OTHER
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(UserAddress::class.java)
    }
}
