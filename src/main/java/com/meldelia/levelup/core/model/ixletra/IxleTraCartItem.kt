package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * An item in the order-ahead cart (a row of `order_ahead_cart_items`).
 *
 * @property amount the line's price: the item with its chosen options, times [quantity].
 * @property description the chosen options as text.
 * @property id the row's id, or null for an item not in the cart yet.
 * @property menuItemId the menu item.
 * @property optionIdsToQuantities the chosen quantity of each option, by option id.
 * @property upsellId the upsell offer the item was added from, if any.
 */
data class IxleTraCartItem(
    val amount: MonetaryValue = MonetaryValue(),
    val description: String = "",
    val id: Long? = null,
    val menuItemId: Long = 0L,
    val name: String = "",
    val optionIdsToQuantities: Map<Long, Int> = emptyMap(),
    val quantity: Int = 1,
    val recipientName: String? = null,
    val specialInstructions: String? = null,
    val upsellId: Long? = null
) : ParcelableModel() {

    /**
     * The line as the order sends it.
     */
    val orderItem: OrderItem
        get() = OrderItem(
            id = menuItemId,
            options = OrderOption.convertToListOfOrderOptions(
                optionIdsToQuantities.filterValues { it > 0 }),
            quantity = quantity,
            recipientName = recipientName,
            specialInstructions = specialInstructions,
            upsellId = upsellId
        )

    /**
     * @return true if the item is already in the cart.
     */
    fun hasId(): Boolean = id != null

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(IxleTraCartItem::class.java)

        /**
         * Builds the cart line for a menu item with the given choices, pricing it from the menu.
         *
         * @param menuItem the menu item.
         * @param id the cart row's id, or null for a new line.
         * @param optionIdsToQuantities the chosen quantity of each option.
         * @param quantity how many of the item.
         * @param specialInstructions the customer's notes for the item.
         * @return the cart item.
         */
        @JvmStatic
        fun withSelections(
            menuItem: MenuItem,
            id: Long?,
            optionIdsToQuantities: Map<Long, Int>,
            quantity: Int,
            specialInstructions: String?
        ): IxleTraCartItem {
            var unitPrice = menuItem.priceAmount.amount
            val chosenNames = ArrayList<String>()
            for (group in menuItem.nestedOptionGroups) {
                for (option in group.options) {
                    val chosen = optionIdsToQuantities[option.id] ?: 0
                    if (chosen > 0) {
                        unitPrice += option.priceAmount.amount * chosen
                        chosenNames.add(if (chosen > 1) "$chosen ${option.name}" else option.name)
                    }
                }
            }
            return IxleTraCartItem(
                amount = MonetaryValue(unitPrice * quantity),
                description = chosenNames.joinToString(", "),
                id = id,
                menuItemId = menuItem.id,
                name = menuItem.name,
                optionIdsToQuantities = HashMap(optionIdsToQuantities),
                quantity = quantity,
                specialInstructions = specialInstructions
            )
        }

        /**
         * Builds the cart line that orders a past order's item again.
         *
         * @param item the past order's item.
         * @return the cart item, not in the cart yet.
         */
        @JvmStatic
        fun fromSuggestedOrderItem(item: SuggestedOrderItem): IxleTraCartItem {
            val quantities = HashMap<Long, Int>()
            if (item.selectedOptions.isNotEmpty()) {
                item.selectedOptions.forEach { quantities[it.id] = (quantities[it.id] ?: 0) + it.quantity }
            } else {
                item.optionIds.forEach { quantities[it] = (quantities[it] ?: 0) + 1 }
            }
            return IxleTraCartItem(
                amount = item.priceAmount,
                description = item.selectedOptionsDescription,
                menuItemId = item.id,
                name = item.name,
                optionIdsToQuantities = quantities,
                quantity = item.quantity,
                specialInstructions = item.specialInstructions,
                upsellId = item.upsellId
            )
        }
    }
}
