package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A gift card being chosen in the app: its value, and whether it goes to someone else.
 */
data class GiftCard(
    val value: MonetaryValue = MonetaryValue(),
    @SerializedName("gift")
    val isGift: Boolean = false
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(GiftCard::class.java)
    }
}
