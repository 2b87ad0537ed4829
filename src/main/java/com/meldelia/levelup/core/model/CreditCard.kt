package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A payment card of the user (`credit_card`), kept in the `credit_cards` table.
 *
 * @property bin the first digits of the card number.
 * @property description the card's text, e.g. "Visa ending in 1234".
 * @property expirationMonth two-digit month, e.g. "07".
 * @property expirationYear four-digit year.
 * @property last4 the last four digits (JSON `last_4`).
 * @property isPromoted true for the card that pays by default.
 * @property type the card brand, e.g. "Visa".
 */
data class CreditCard(
    val bin: String? = null,
    @SerializedName("debit")
    val isDebit: Boolean = false,
    val description: String? = null,
    val expirationMonth: String? = null,
    val expirationYear: String? = null,
    val id: Long = 0L,
    @SerializedName("last_4")
    val last4: String? = null,
    val nickname: String? = null,
    @SerializedName("promoted")
    val isPromoted: Boolean = false,
    val type: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(CreditCard::class.java)
    }
}
