package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A line of a completed order-ahead order.
 *
 * @property priceAmount the line's price (quantity included).
 * @property selectedOptionsDescription the chosen options as text, e.g. "Large, Oat milk".
 */
data class CompletedOrderItem(
    val name: String = "",
    val priceAmount: MonetaryValue = MonetaryValue(),
    val quantity: Int = 0,
    val selectedOptionsDescription: String? = null,
    val specialInstructions: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(CompletedOrderItem::class.java)
    }
}
