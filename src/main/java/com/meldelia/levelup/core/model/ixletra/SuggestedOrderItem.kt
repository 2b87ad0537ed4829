package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable

import com.meldelia.levelup.core.model.MonetaryValue

import levelup.resources.annotation.KeyAnnotation

/**
 * Value object for an element of an order.
 */
@KeyAnnotation(key = "item")
data class SuggestedOrderItem(

        /**
         * The order item ID.
         */
        val id: Long = 0,

        /**
         * The item name.
         */
        val name: String = "",

        /**
         * The list of order item option IDs.
         */
        val optionIds: List<Long> = listOf(),

        /**
         * The order item price.
         */
        val priceAmount: MonetaryValue = MonetaryValue(),

        /**
         * The quantity of this order item.
         */
        val quantity: Int = 0,

        /**
         * The list of selected order item options.
         */
        val selectedOptions: List<SuggestedOrderOption> = listOf(),

        /**
         * The description of selected order item options.
         */
        val selectedOptionsDescription: String = "",

        /**
         * The special instructions for this order item.
         */
        val specialInstructions: String? = null,

        /**
         * The upsell itemId if this order item is associated with an upsell, or null.
         */
        val upsellId: Long? = null

) : Parcelable {

    /**
     * This must mirror createFromParcel field for field. Both lists are written as a count
     * followed by their elements.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeInt(optionIds.size)
        optionIds.forEach { writeLong(it) }
        priceAmount.writeToParcel(this, 0)
        writeInt(quantity)
        writeInt(selectedOptions.size)
        selectedOptions.forEach { it.writeToParcel(this, 0) }
        writeString(selectedOptionsDescription)
        writeString(specialInstructions)
        // writeLong has no null form, so a 1/0 presence flag comes first and the long is written
        // only when the flag is 1.
        if (upsellId != null) {
            writeInt(1)
            writeLong(upsellId)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SuggestedOrderItem> {
        override fun createFromParcel(source: Parcel): SuggestedOrderItem = with(source) {
            // Named arguments run in the order written, and that order must match writeToParcel.
            // One misplaced read shifts every field after it.
            SuggestedOrderItem(
                    id = readLong(),
                    name = readString()!!,
                    optionIds = MutableList(readInt()) { readLong() },
                    priceAmount = MonetaryValue.CREATOR.createFromParcel(this),
                    quantity = readInt(),
                    selectedOptions = MutableList(readInt()) { SuggestedOrderOption.CREATOR.createFromParcel(this) },
                    selectedOptionsDescription = readString()!!,
                    specialInstructions = readString(),
                    upsellId = if (readInt() != 0) readLong() else null
            )
        }

        /**
         * Returns an array of nulls sized as requested, as the platform expects.
         */
        override fun newArray(size: Int): Array<SuggestedOrderItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedOrderItem> = Creator()
    }
}
