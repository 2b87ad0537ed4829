package com.meldelia.levelup.core.model.ixletra

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A group of menu categories (e.g. "Breakfast"), shown as one entry of the menu.
 */
data class MenuCategoryGroup(
    val id: Long = 0L,
    val name: String = "",
    val description: String? = null,
    val imageUrl: String? = null,
    @SerializedName("hidden")
    val isHidden: Boolean = false
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(MenuCategoryGroup::class.java)
    }
}
