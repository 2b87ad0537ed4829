package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A reward the user holds (`reward`), kept in the `rewards` table.
 *
 * @property confirmationUrl the image shown when a transfer is confirmed.
 * @property customAttributes the merchant's attributes of the reward (e.g. "mobile_image").
 * @property detailUrl the image shown on the reward's details.
 * @property isPausable true if the user may pause the reward (keep it from being used).
 * @property sourceCampaignId the campaign that gave the reward.
 * @property isTransferRequired true if the reward must be sent to someone to be used.
 * @property isUsableNow true if the reward can be used at this moment.
 * @property valueRemainingAmount the reward's value left.
 */
data class Reward(
    val bannerUrl: String? = null,
    val confirmationUrl: String? = null,
    val createdAt: String = "",
    val customAttributes: Map<String, String>? = null,
    val description: String = "",
    val detailUrl: String? = null,
    val expiresAt: String? = null,
    val id: String = "",
    @SerializedName("pausable")
    val isPausable: Boolean = false,
    @SerializedName("paused")
    val isPaused: Boolean = false,
    val shortDescription: String? = null,
    val sourceCampaignId: Long? = null,
    val tags: List<String> = emptyList(),
    val title: String = "",
    @SerializedName("transferable")
    val isTransferable: Boolean = false,
    @SerializedName("transfer_required")
    val isTransferRequired: Boolean = false,
    @SerializedName("usable")
    val isUsable: Boolean = false,
    @SerializedName("usable_as_credit")
    val isUsableAsCredit: Boolean = false,
    @SerializedName("usable_now")
    val isUsableNow: Boolean = false,
    val valueRemainingAmount: MonetaryValue? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Reward::class.java)
    }
}
