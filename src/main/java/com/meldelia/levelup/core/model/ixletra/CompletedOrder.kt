package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * An order-ahead order once the location accepted it (`completed_order`).
 *
 * @property instructions the customer's notes for the order.
 * @property latitude the location's latitude.
 * @property locationSubtitle the location's second line (its address).
 * @property locationTitle the location's name.
 * @property orderNumber the number shown to the customer.
 * @property phone the location's phone.
 * @property readyAt when the order is ready, ISO 8601.
 */
data class CompletedOrder(
    val uuid: String? = null,
    val conveyance: OrderConveyance = OrderConveyance(),
    val discountAmount: MonetaryValue = MonetaryValue(),
    val instructions: String? = null,
    val items: List<CompletedOrderItem> = emptyList(),
    val latitude: Double = 0.0,
    val locationSubtitle: String? = null,
    val locationTitle: String? = null,
    val longitude: Double = 0.0,
    val merchantName: String? = null,
    val orderNumber: String? = null,
    val phone: String? = null,
    val readyAt: String? = null,
    val spendAmount: MonetaryValue = MonetaryValue(),
    val taxAmount: MonetaryValue = MonetaryValue(),
    val tipAmount: MonetaryValue = MonetaryValue(),
    val totalAmount: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(CompletedOrder::class.java)
    }
}
