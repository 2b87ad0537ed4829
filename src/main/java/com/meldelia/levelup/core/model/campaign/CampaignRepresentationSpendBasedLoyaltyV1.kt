package com.meldelia.levelup.core.model.campaign

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * Spend-based loyalty: spend [requiredSpendAmount] to earn [earnAmount].
 *
 * @property progressAmount spent so far in the current cycle.
 */
data class CampaignRepresentationSpendBasedLoyaltyV1(
    val earnAmount: MonetaryValue = MonetaryValue(),
    val progressAmount: MonetaryValue = MonetaryValue(),
    val requiredSpendAmount: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        /** The representation's key (see [CampaignRepresentationType]). */
        @JvmField
        val REPRESENTATION_KEY = "spend_based_loyalty_v1"

        @JvmField
        val CREATOR = JsonParcels.creator(CampaignRepresentationSpendBasedLoyaltyV1::class.java)
    }
}
