package com.meldelia.levelup.core.model.campaign

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * Visit-based loyalty: visit [requiredVisitCount] times to earn [earnAmount].
 *
 * @property progressVisitCount visits so far in the current cycle.
 */
data class CampaignRepresentationVisitBasedLoyaltyV1(
    val earnAmount: MonetaryValue = MonetaryValue(),
    val progressVisitCount: Int = 0,
    val requiredVisitCount: Int = 0
) : ParcelableModel() {
    companion object {
        /** The representation's key (see [CampaignRepresentationType]). */
        @JvmField
        val REPRESENTATION_KEY = "visit_based_loyalty_v1"

        @JvmField
        val CREATOR = JsonParcels.creator(CampaignRepresentationVisitBasedLoyaltyV1::class.java)
    }
}
