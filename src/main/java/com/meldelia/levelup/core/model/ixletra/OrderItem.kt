package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable
import levelup.resources.annotation.KeyAnnotation

/**
 * An item of an order.
 *
 * @property id id of the order item.
 * @property options a list of [OrderOption].
 * @property quantity quantity of the item.
 * @property recipientName name of the order item recipient.
 * @property specialInstructions the special instructions attached to this order.
 * @property upsellId applicable upsell for this item.
 */
@KeyAnnotation(key = "item")
data class OrderItem(
    val id: Long = 0L,
    val options: List<OrderOption> = emptyList(),
    val quantity: Int = 0,
    val recipientName: String? = null,
    val specialInstructions: String? = null,
    val upsellId: Long? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must match createFromParcel: id, option count and options, quantity, recipient
     * name, instructions, then the flag and upsellId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // The list is written as its size followed by each element.
        dest.writeInt(options.size)
        // Options have no marker for each element, so the reader depends only on the count written
        // above.
        options.forEach { it.writeToParcel(dest, 0) }
        dest.writeInt(quantity)
        dest.writeString(recipientName)
        dest.writeString(specialInstructions)
        // writeLong cannot carry null, so a 1 or 0 flag comes first and the long is written only
        // when present.
        if (upsellId != null) {
            dest.writeInt(1)
            dest.writeLong(upsellId)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.meldelia.levelup.core.model.ixletra.OrderItem> =
            object : Parcelable.Creator<com.meldelia.levelup.core.model.ixletra.OrderItem> {
                override fun createFromParcel(from: Parcel): com.meldelia.levelup.core.model.ixletra.OrderItem =
                    com.meldelia.levelup.core.model.ixletra.OrderItem(
                        id = from.readLong(),
                        options = List(from.readInt()) {
                            com.meldelia.levelup.core.model.ixletra.OrderOption.CREATOR.createFromParcel(from)
                        },
                        quantity = from.readInt(),
                        recipientName = from.readString(),
                        specialInstructions = from.readString(),
                        upsellId = if (from.readInt() != 0) from.readLong() else null
                    )

                override fun newArray(size: Int): Array<com.meldelia.levelup.core.model.ixletra.OrderItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
