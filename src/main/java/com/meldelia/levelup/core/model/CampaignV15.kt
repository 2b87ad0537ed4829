package com.meldelia.levelup.core.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A campaign in the API's v15 form (`campaign`), kept in `campaigns_v15`; [steps] describe a
 * visit-based campaign's stages.
 *
 * @property stepsJson the steps as the API sends them (JSON `steps`).
 */
data class CampaignV15(
    val appliesToAllMerchants: Boolean = false,
    val campaignType: String? = null,
    val confirmationHtml: String? = null,
    val id: Long = 0L,
    val messageForEmailBody: String? = null,
    val messageForEmailSubject: String? = null,
    val messageForFacebook: String? = null,
    val messageForTwitter: String? = null,
    val name: String? = null,
    val offerHtml: String? = null,
    val shareable: Boolean = false,
    val shareUrlEmail: String? = null,
    val shareUrlFacebook: String? = null,
    val shareUrlTwitter: String? = null,
    val sponsor: String? = null,
    @SerializedName("steps")
    val stepsJson: JsonElement? = null,
    val valueAmount: MonetaryValue = MonetaryValue()
) : ParcelableModel() {

    /**
     * @return the steps as JSON text (an array), or null when there are none.
     */
    fun getSteps(): String? = stepsJson?.let { if (it.isJsonNull) null else it.toString() }

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(CampaignV15::class.java)
    }
}
