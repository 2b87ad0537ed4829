package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A reward just bought from the store (`purchased_reward`).
 *
 * @property transferUrl the link to send it with, when bought to transfer.
 */
data class PurchasedReward(
    val id: String? = null,
    val transferUrl: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(PurchasedReward::class.java)
    }
}
