package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel
import levelup.resources.annotation.KeyAnnotation

/**
 * An order-ahead order as the app sends it (`order`): where, how, what and the tip.
 *
 * @property conveyance pickup or delivery, and when.
 * @property items the items ordered.
 * @property locationId the location that prepares the order.
 * @property specialInstructions the customer's notes for the whole order.
 * @property tipAmount the tip.
 * @property displayedUpsellIds the upsell offers the customer was shown.
 */
@KeyAnnotation(key = "order")
data class Order(
    val conveyance: OrderConveyance = OrderConveyance(),
    val items: List<OrderItem> = emptyList(),
    val locationId: Long = 0L,
    val specialInstructions: String? = null,
    val tipAmount: MonetaryValue = MonetaryValue(),
    val displayedUpsellIds: List<Long>? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Order::class.java)
    }
}
