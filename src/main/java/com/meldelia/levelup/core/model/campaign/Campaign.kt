package com.meldelia.levelup.core.model.campaign

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A campaign (`campaign`), e.g. a claim code's offer or refer-a-friend, kept in `campaigns`:
 * what it offers and how to share it.
 *
 * @property confirmationHtml shown after the campaign is claimed.
 * @property offerHtml the offer's text.
 * @property sponsor who pays for the offer.
 * @property type the campaign's kind.
 */
data class Campaign(
    val appliesToAllMerchants: Boolean = false,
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
    val type: String? = null,
    val valueAmount: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Campaign::class.java)
    }
}
