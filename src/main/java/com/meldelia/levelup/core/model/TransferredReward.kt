package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A reward being sent (`transferred_reward`): the link the recipient claims it with.
 */
data class TransferredReward(
    val rewardId: String? = null,
    val transferUrl: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(TransferredReward::class.java)
    }
}
