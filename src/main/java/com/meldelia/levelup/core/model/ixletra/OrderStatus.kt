package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The state of a submitted order-ahead order, as its completion URL reports it.
 *
 * @property uuid the order's id.
 * @property state e.g. "processing", "completed", "failed".
 * @property orderNumber the number shown to the customer, once known.
 */
data class OrderStatus(
    val uuid: String? = null,
    val state: String? = null,
    val orderNumber: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(OrderStatus::class.java)
    }
}
