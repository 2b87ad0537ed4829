package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable
import levelup.resources.annotation.KeyAnnotation

/**
 * An option chosen for an [OrderItem].
 *
 * @property id id of the order option.
 * @property quantity the quantity used of the option.
 */
@KeyAnnotation(key = "option")
data class OrderOption(val id: Long = 0L, val quantity: Int = 0) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(quantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.meldelia.levelup.core.model.ixletra.OrderOption> =
            object : Parcelable.Creator<com.meldelia.levelup.core.model.ixletra.OrderOption> {
                override fun createFromParcel(from: Parcel): com.meldelia.levelup.core.model.ixletra.OrderOption = com.meldelia.levelup.core.model.ixletra.OrderOption(
                    id = from.readLong(),
                    quantity = from.readInt()
                )

                override fun newArray(size: Int): Array<com.meldelia.levelup.core.model.ixletra.OrderOption?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Converts a map of option id to quantity to a list of [OrderOption] .
         */
        @JvmStatic
        fun convertToListOfOrderOptions(optionIdsToQuantity: Map<Long, Int>): List<OrderOption> {
            // Result order follows the map's key iteration order, and an empty map gives an empty
            // list. For example, {5 to 2, 7 to 1} gives options (5, 2) and (7, 1).
            return mutableListOf<OrderOption>().apply {
                optionIdsToQuantity.keys.forEach {
                    // Each key comes from the map itself, so the lookup finds an entry. The !!
                    // throws only if that entry's value is null.
                    add(OrderOption(id = it.toLong(), quantity = optionIdsToQuantity[it.toLong()]!!))
                }
            }
        }
    }
}
