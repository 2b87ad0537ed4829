package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable
import levelup.resources.annotation.KeyAnnotation

/**
 * Representation of a group of orders, for the given location.
 *
 * @property location the [LocationInfo] of this group.
 * @property orders the list of [SuggestedOrder]s in this group.
 */
@KeyAnnotation(key = "group")
data class OrderGroup(val location: LocationInfo = LocationInfo(), val orders: List<SuggestedOrder> = emptyList()) : Parcelable {

    /**
     * Location info for a given order group.
     *
     * @property id id of the location
     * @property title title of the location
     * @property subtitle subtitle of the location
     * @property estimatedWaitInMinutes estimated wait time for orders in this group
     *
     */
    data class LocationInfo(
        val id: Long = 0L,
        val subtitle: String = "",
        val title: String = "",
        val estimatedWaitInMinutes: Int = 0
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Field order must match the reads in createFromParcel below: id, subtitle, title, then
         * the wait time.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(subtitle)
            dest.writeString(title)
            dest.writeInt(estimatedWaitInMinutes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LocationInfo> =
                object : Parcelable.Creator<LocationInfo> {
                    // subtitle and title are non-null types, so a null read from the parcel throws
                    // here instead of being stored.
                    override fun createFromParcel(from: Parcel): LocationInfo = LocationInfo(
                        id = from.readLong(),
                        subtitle = from.readString()!!,
                        title = from.readString()!!,
                        estimatedWaitInMinutes = from.readInt()
                    )

                    override fun newArray(size: Int): Array<LocationInfo?> =
                            arrayOfNulls(size)
                }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written inline with no presence flag, so createFromParcel reads it first through
        // LocationInfo.CREATOR. It must stay the first value written.
        location.writeToParcel(dest, 0)
        // The list is written as its size followed by each element.
        dest.writeInt(orders.size)
        orders.forEach { it.writeToParcel(dest, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderGroup> = object : Parcelable.Creator<OrderGroup> {
            // The count comes before the elements. For example, a count of 2 reads exactly two
            // SuggestedOrder records, and nothing after them.
            override fun createFromParcel(from: Parcel): OrderGroup = OrderGroup(
                location = LocationInfo.CREATOR.createFromParcel(from),
                orders = List(from.readInt()) { SuggestedOrder.CREATOR.createFromParcel(from) as SuggestedOrder }
            )

            override fun newArray(size: Int): Array<OrderGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
