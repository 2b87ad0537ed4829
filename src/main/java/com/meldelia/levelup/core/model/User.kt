package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The signed-in user's profile, as the API's `user` object and the `users` table hold it.
 *
 * @property bornAt birth date, ISO 8601 (`yyyy-MM-dd`), if given.
 * @property customAttributes the merchant's custom attributes of the user (e.g. favorite
 * locations), by name.
 * @property customGender free-text gender, used when [gender] is null.
 * @property globalCreditAmount credit usable at every merchant.
 * @property termsAcceptedAt when the user accepted the terms, ISO 8601.
 * @property totalSavingsAmount the user's savings so far.
 */
data class User(
    val id: Long = 0L,
    val bornAt: String? = null,
    @SerializedName("connected_to_facebook")
    val isConnectedToFacebook: Boolean = false,
    val customAttributes: Map<String, String>? = null,
    val customGender: String? = null,
    @SerializedName("debit_card_only")
    val isDebitCardOnly: Boolean = false,
    @SerializedName("developer_mode_enabled")
    val isDeveloperModeEnabled: Boolean = false,
    val email: String? = null,
    val firstName: String? = null,
    val gender: Gender? = null,
    val globalCreditAmount: MonetaryValue? = null,
    val lastName: String? = null,
    val merchantsVisitedCount: Int = 0,
    val ordersCount: Int = 0,
    val phone: String? = null,
    val termsAcceptedAt: String? = null,
    val totalSavingsAmount: MonetaryValue? = null
) : ParcelableModel() {

    /**
     * A user that only carries custom attributes: the body of an update of those attributes.
     *
     * @param customAttributes the attributes to set.
     */
    constructor(customAttributes: Map<String, String>?) : this(id = 0L, customAttributes = customAttributes)

    /**
     * The genders the API knows; any other is sent as [customGender]. The order is the order of
     * the gender labels on the profile screen.
     */
    enum class Gender {
        @SerializedName("male")
        MALE,

        @SerializedName("female")
        FEMALE,

        @SerializedName("other")
        OTHER
    }

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(User::class.java)
    }
}
