package com.meldelia.levelup.core.model.ixletra

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A category of an order-ahead menu and its items.
 *
 * @property categoryGroupId the group the category is shown in, if any.
 * @property timescopes when the category is offered; empty means always.
 */
data class MenuCategory(
    val id: Long = 0L,
    val name: String = "",
    val description: String? = null,
    val imageUrl: String? = null,
    val categoryGroupId: Long? = null,
    @SerializedName("hidden")
    val isHidden: Boolean = false,
    val items: List<MenuItem> = emptyList(),
    val timescopes: List<Timescope> = emptyList()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(MenuCategory::class.java)
    }
}
