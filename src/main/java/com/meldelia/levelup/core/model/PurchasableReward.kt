package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A reward of the rewards store (`purchasable_reward`).
 *
 * @property priceAmount its price in cents.
 * @property confirmationUrl the image shown once it is bought.
 */
data class PurchasableReward(
    val id: Long = 0L,
    val bannerUrl: String? = null,
    val confirmationUrl: String? = null,
    val description: String = "",
    val detailUrl: String? = null,
    val name: String = "",
    val priceAmount: Long = 0L,
    val shortDescription: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(PurchasableReward::class.java)
    }
}
