package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * Nutrition facts of a menu item.
 *
 * @property calories the item's calories, if known.
 */
data class Nutrition(
    val calories: Int? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Nutrition::class.java)
    }
}
