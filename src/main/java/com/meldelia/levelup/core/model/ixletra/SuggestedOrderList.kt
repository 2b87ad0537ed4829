package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The user's past orders offered to order again.
 */
data class SuggestedOrderList(
    val orders: List<SuggestedOrder> = emptyList()
) : ParcelableModel(), Iterable<SuggestedOrder> {

    /**
     * @return true when there is no past order to offer.
     */
    fun isEmpty(): Boolean = orders.isEmpty()

    override fun iterator(): Iterator<SuggestedOrder> = orders.iterator()

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(SuggestedOrderList::class.java)
    }
}
