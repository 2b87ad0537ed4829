package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The result of claiming a campaign code (`claim`): the credit it gave.
 *
 * @property campaignId the campaign the code belongs to.
 * @property code the claimed code.
 * @property value the credit the claim is worth (JSON `value_amount`).
 * @property valueRemaining the part of it not used yet.
 */
data class Claim(
    val campaignId: Long = 0L,
    val code: String? = null,
    val id: Long = 0L,
    @SerializedName("value_amount")
    val value: MonetaryValue = MonetaryValue(),
    @SerializedName("value_remaining_amount")
    val valueRemaining: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Claim::class.java)
    }
}
