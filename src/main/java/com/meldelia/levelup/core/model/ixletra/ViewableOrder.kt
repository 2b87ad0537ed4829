package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The API's priced view of an order before it is placed (`order`), with the URL to complete it.
 *
 * @property items the priced lines.
 * @property orderCompletionUrl where the order is completed (paid) and then polled.
 * @property readyTimes the times the order can be ready, soonest first, ISO 8601.
 * @property soonestAvailableReadyTime the soonest the order can be ready, ISO 8601.
 * @property spendAmount the items' total before tax, tip and fees.
 * @property upsells the offers of items to add to the order.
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
    val readyTimes: List<String> = emptyList(),
    val serviceFeeAmount: MonetaryValue = MonetaryValue(),
    val soonestAvailableReadyTime: String? = null,
    val spendAmount: MonetaryValue = MonetaryValue(),
    val taxAmount: MonetaryValue = MonetaryValue(),
    val tipAmount: MonetaryValue = MonetaryValue(),
    val totalAmount: MonetaryValue = MonetaryValue(),
    val upsells: List<Upsell> = emptyList()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(ViewableOrder::class.java)
    }
}
