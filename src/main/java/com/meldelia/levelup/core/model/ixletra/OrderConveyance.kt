package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A representation of the conveyance part of an order.
 *
 * @property deliveryAddressId the id of the delivery address.
 * @property desiredReadyTime the desired time when the order is ready.
 * @property _fulfillmentType fulfillment type of an order, i.e pick-up or delivery.
 */
data class OrderConveyance(
    val deliveryAddressId: Long? = null,
    val desiredReadyTime: String? = null,
    @SerializedName("fulfillment_type")
    private val _fulfillmentType: FulfillmentType? = null
) : Parcelable {

    /**
     * [FulfillmentType] of this order conveyance config.
     */
    val fulfillmentType: FulfillmentType
        get() = _fulfillmentType ?: FulfillmentType.UNKNOWN

    enum class FulfillmentType {
        DELIVERY, PICKUP, UNKNOWN
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag.
        if (deliveryAddressId != null) {
            dest.writeInt(1)
            dest.writeLong(deliveryAddressId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(desiredReadyTime)
        // The raw nullable field is written instead of fulfillmentType, so a missing type reads
        // back as null rather than as UNKNOWN.
        if (_fulfillmentType != null) {
            dest.writeInt(1)
            // Stored by enum name. createFromParcel uses valueOf, which throws if the name is not
            // a FulfillmentType constant.
            dest.writeString(_fulfillmentType.name)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderConveyance> =
            object : Parcelable.Creator<OrderConveyance> {
                // Reads must follow writeToParcel exactly: the flag and id, the ready time, then
                // the flag and the type name.
                override fun createFromParcel(from: Parcel): OrderConveyance = OrderConveyance(
                    deliveryAddressId = if (from.readInt() != 0) from.readLong() else null,
                    desiredReadyTime = from.readString(),
                    _fulfillmentType = if (from.readInt() != 0) FulfillmentType.valueOf(from.readString()!!) else null
                )

                override fun newArray(size: Int): Array<OrderConveyance?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
