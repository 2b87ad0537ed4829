package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * An offer shown while reviewing an order: items suggested to add.
 *
 * @property id sent back with each cart item added from the offer.
 * @property title the offer's heading.
 * @property menuItemIds the suggested menu items.
 */
data class Upsell(
    val id: Long = 0L,
    val title: String? = null,
    val menuItemIds: List<Long> = emptyList()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Upsell::class.java)
    }
}
