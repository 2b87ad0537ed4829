package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A category of locations (`category`), kept in the `categories` table.
 */
data class Category(
    val id: Long = 0L,
    val name: String = ""
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Category::class.java)
    }
}
