package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The app's settings from the API (the app's own record), kept in the `app_constants` table.
 *
 * @property customAttributes the app's custom attributes by name (feature texts, URLs, ...).
 * @property displayMerchantIds the merchants whose locations the app shows (JSON `merchant_ids`).
 * @property menuUrl the order-ahead menu of the app, if any.
 * @property onlineOrderUrl the external online ordering page, if any.
 */
data class AppConstants(
    @SerializedName("allow_multiple_credit_cards")
    private val multipleCreditCardsAllowed: Boolean = false,
    val androidDeeplinkPrefix: String? = null,
    val customAttributes: Map<String, String>? = null,
    val description: String? = null,
    @SerializedName("merchant_ids")
    val displayMerchantIds: IntArray? = null,
    val id: Long = 0L,
    val imageUrl: String? = null,
    val iosDeeplinkPrefix: String? = null,
    val menuUrl: String? = null,
    val name: String? = null,
    val onlineOrderUrl: String? = null,
    val windowsDeeplinkPrefix: String? = null
) : ParcelableModel() {

    /**
     * @return true if a user may keep several credit cards.
     */
    fun allowMultipleCreditCards(): Boolean = multipleCreditCardsAllowed

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(AppConstants::class.java)
    }
}
