package com.meldelia.levelup.core.model.campaign

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * Spend-based status: status levels (goals) reached by spending.
 *
 * @property baselineGoal the level every user starts at.
 * @property progressAmount spent so far toward the levels.
 * @property spendBasedGoals the levels above the baseline.
 */
data class CampaignRepresentationSpendBasedStatusV1(
    val baselineGoal: SpendBasedGoal = SpendBasedGoal(),
    val progressAmount: MonetaryValue = MonetaryValue(),
    val spendBasedGoals: List<SpendBasedGoal> = emptyList()
) : ParcelableModel() {

    /**
     * A status level reached by spending [requiredSpendAmount].
     *
     * @property isAccomplished true if the user has reached the level.
     * @property accomplishmentExpiresAt when a reached level lapses, ISO 8601.
     * @property color the level's color, e.g. "#C0C0C0".
     * @property conceptArticle, conceptModifier, conceptType the parts of the level's name,
     * e.g. "a", "Silver", "Member".
     * @property imageUrl the level's image, if any.
     */
    data class SpendBasedGoal(
        @SerializedName("accomplished")
        val isAccomplished: Boolean = false,
        val accomplishmentExpiresAt: String? = null,
        val color: String? = null,
        val conceptArticle: String? = null,
        val conceptModifier: String? = null,
        val conceptType: String? = null,
        val description: String? = null,
        val id: Long = 0L,
        val imageUrl: String? = null,
        val requiredSpendAmount: MonetaryValue = MonetaryValue()
    ) {
        /** @return true if the user has reached the level. */
        fun accomplished(): Boolean = isAccomplished

        /** @return true if the level has an image. */
        fun hasImage(): Boolean = !imageUrl.isNullOrEmpty()
    }

    companion object {
        /** The representation's key (see [CampaignRepresentationType]). */
        @JvmField
        val REPRESENTATION_KEY = "spend_based_status_v1"

        @JvmField
        val CREATOR = JsonParcels.creator(CampaignRepresentationSpendBasedStatusV1::class.java)
    }
}
