package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * An order of stored value at a merchant (`gift_card_value_order`): a gift card for someone, or
 * a preload of the buyer's own balance.
 *
 * @property kind [KIND_GIFT_CARD] or [KIND_PRELOAD].
 * @property merchantId the merchant the value is for.
 * @property forSelf true when the value goes to the buyer's own account.
 * @property valueAmount the value bought.
 */
data class GiftCardValueOrder(
    val kind: String = KIND_GIFT_CARD,
    val merchantId: Long = 0L,
    val forSelf: Boolean = false,
    val recipientEmail: String? = null,
    val recipientMessage: String? = null,
    val recipientName: String? = null,
    val valueAmount: MonetaryValue = MonetaryValue()
) : ParcelableModel() {

    /**
     * A gift card for someone else.
     */
    constructor(
        merchantId: Long,
        recipientEmail: String?,
        recipientMessage: String?,
        recipientName: String?,
        valueAmount: MonetaryValue
    ) : this(KIND_GIFT_CARD, merchantId, false, recipientEmail, recipientMessage, recipientName,
        valueAmount)

    /**
     * A gift card; a null kind or self flag means a gift card for someone else.
     */
    constructor(
        kind: String?,
        merchantId: Long,
        forSelf: Boolean?,
        recipientEmail: String?,
        recipientName: String?,
        recipientMessage: String?,
        valueAmount: MonetaryValue
    ) : this(kind ?: KIND_GIFT_CARD, merchantId, forSelf ?: false, recipientEmail,
        recipientMessage, recipientName, valueAmount)

    /**
     * Value without a recipient, e.g. a preload of the buyer's balance.
     */
    constructor(merchantId: Long, kind: String, forSelf: Boolean, valueAmount: MonetaryValue) :
        this(kind, merchantId, forSelf, null, null, null, valueAmount)

    companion object {
        /** A gift card sent to a recipient. */
        const val KIND_GIFT_CARD = "gift_card"

        /** Value added to the buyer's own balance. */
        const val KIND_PRELOAD = "preload"

        @JvmField
        val CREATOR = JsonParcels.creator(GiftCardValueOrder::class.java)
    }
}
