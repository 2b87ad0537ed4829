package com.meldelia.levelup.core.model.campaign

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * Item-based loyalty: buy [requiredItemCount] items to earn [rewardTitle].
 *
 * @property progressItemCount items bought so far in the current cycle.
 * @property requiredItemSingular the item's name, e.g. "coffee".
 * @property requiredItemPlural the items' name, e.g. "coffees".
 */
data class CampaignRepresentationItemBasedLoyaltyV1(
    val progressItemCount: Int = 0,
    val requiredItemCount: Int = 0,
    val requiredItemPlural: String? = null,
    val requiredItemSingular: String? = null,
    val rewardTitle: String? = null
) : ParcelableModel() {
    companion object {
        /** The representation's key (see [CampaignRepresentationType]). */
        @JvmField
        val REPRESENTATION_KEY = "item_based_loyalty_v1"

        @JvmField
        val CREATOR = JsonParcels.creator(CampaignRepresentationItemBasedLoyaltyV1::class.java)
    }
}
