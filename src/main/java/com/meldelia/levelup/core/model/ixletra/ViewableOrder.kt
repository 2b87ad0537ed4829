package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The API's priced view of an order before it is placed (`order`), with the URL to complete it.
 *
 * @property items the priced lines.
 * @property orderCompletionUrl where the order is completed (paid) and then polled.
 * @property soonestAvailableReadyTime the soonest the order can be ready, ISO 8601.
 * @property spendAmount the items' total before tax, tip and fees.
 */
data class ViewableOrder(
    val uuid: String? = null,
    val conveyance: OrderConveyance = OrderConveyance(),
    val deliveryFeeAmount: MonetaryValue = MonetaryValue(),
    val discountAmount: MonetaryValue = MonetaryValue(),
    val items: List<SuggestedOrderItem> = emptyList(),
    val locationId: Long = 0L,
    val locationSubtitle: String? = null,
    val locationTitle: String? = null,
    val orderCompletionUrl: String? = null,
    val serviceFeeAmount: MonetaryValue = MonetaryValue(),
    val soonestAvailableReadyTime: String? = null,
    val spendAmount: MonetaryValue = MonetaryValue(),
    val taxAmount: MonetaryValue = MonetaryValue(),
    val tipAmount: MonetaryValue = MonetaryValue(),
    val totalAmount: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(ViewableOrder::class.java)
    }
}
