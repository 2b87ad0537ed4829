/*
 * Carries a location's ready times and parcels them by hand: writeToParcel writes the count and
 * then each date as epoch milliseconds, and CREATOR reads them back in that same order.
 */
package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * The times a location can have an order ready, soonest first (JSON `ready_times`, ISO 8601).
 */
data class ReadyTimes(
    val readyTimes: List<Date> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many longs to read, and any change
        // here must match the reader.
        dest.writeInt(readyTimes.size)
        readyTimes.forEach { dest.writeLong(it.time) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadyTimes> = object : Parcelable.Creator<ReadyTimes> {
            override fun createFromParcel(source: Parcel): ReadyTimes =
                ReadyTimes(List(source.readInt()) { Date(source.readLong()) })

            override fun newArray(size: Int): Array<ReadyTimes?> = arrayOfNulls(size)
        }
    }
}
