package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable

import com.meldelia.levelup.core.model.MonetaryValue

import com.google.gson.annotations.SerializedName
import levelup.resources.annotation.KeyAnnotation

/**
 * Value object containing metadata about an order.
 */
@KeyAnnotation(key = "order")
data class SuggestedOrder(

        /**
         * The type of this order.
         */
        val banner: Type = Type.UNKNOWN,

        /**
         * The date and time of this order.
         */
        val createdAt: String? = null,

        /**
         * The IxleTra [OrderConveyance] that was selected when this order was created, or null.
         */
        val conveyance: OrderConveyance? = null,

        /**
         * A brief summary of the contents of this order.
         */
        val description: String = "",

        /**
         * The selected location of this order.
         */
        val locationId: Long = 0,

        /**
         * The name of the merchant for this order, or null.
         */
        val merchantName: String? = null,

        /**
         * The special instruction notes added to this order.
         */
        val specialInstructions: String? = null,

        /**
         * The [List] of items in this order.
         */
        @SerializedName("items")
        val suggestedOrderItems: List<SuggestedOrderItem> = listOf(),

        /**
         * The total amount for this order.
         */
        val totalAmount: MonetaryValue = MonetaryValue(),

        /**
         * The uuid of this order, or null.
         */
        val uuid: String? = null

) : Parcelable {

    /**
     * Field order here is the wire format. createFromParcel reads in exactly this sequence, so any
     * reorder, addition or removal must change both sides together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Stored by constant name and read back with Type.valueOf, which throws for an unknown
        // name, so renaming a constant breaks parcels written under the old name.
        writeString(banner.name)
        writeString(createdAt)
        // A 1/0 flag comes before the conveyance so a null can be encoded; 0 means no conveyance
        // data follows.
        if (conveyance != null) {
            writeInt(1)
            conveyance.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(description)
        writeLong(locationId)
        writeString(merchantName)
        writeString(specialInstructions)
        // The count is written before the items so the reader knows how many to rebuild; an empty
        // list writes only 0.
        writeInt(suggestedOrderItems.size)
        suggestedOrderItems.forEach { it.writeToParcel(this, 0) }
        totalAmount.writeToParcel(this, 0)
        writeString(uuid)
    }

    /**
     * The type of a suggested order.
     */
    enum class Type {
        /**
         * A past order.
         */
        PAST,

        /**
         * A popular order.
         */
        POPULAR,

        /**
         * The type is unknown.
         */
        UNKNOWN,
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SuggestedOrder> {

        /**
         * Named arguments are evaluated in the order written, so this list must follow the write
         * order, not the constructor's order.
         */
        override fun createFromParcel(source: Parcel): SuggestedOrder = with(source) {
            SuggestedOrder(
                    banner = Type.valueOf(readString()!!),
                    createdAt = readString(),
                    conveyance = if (readInt() != 0) OrderConveyance.CREATOR.createFromParcel(this) else null,
                    description = readString()!!,
                    locationId = readLong(),
                    merchantName = readString(),
                    specialInstructions = readString(),
                    suggestedOrderItems = MutableList(readInt()) { SuggestedOrderItem.CREATOR.createFromParcel(this) },
                    totalAmount = MonetaryValue.CREATOR.createFromParcel(this),
                    uuid = readString()
            )
        }

        override fun newArray(size: Int): Array<SuggestedOrder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedOrder> = Creator()
    }
}
