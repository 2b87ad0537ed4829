package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A location's order-ahead menu.
 *
 * @property categories the categories shown.
 * @property hiddenCategories categories kept off the menu's tabs (their items can still be
 * reached, e.g. through upsells).
 * @property categoryGroups the groups categories are shown in.
 */
data class Menu(
    val categories: List<MenuCategory> = emptyList(),
    val hiddenCategories: List<MenuCategory>? = null,
    val categoryGroups: List<MenuCategoryGroup> = emptyList()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Menu::class.java)
    }
}
