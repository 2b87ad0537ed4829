/*
 * Holds a map from day to open ranges. It parcels as an entry count followed by each day's enum
 * name and typed list of HourRange, and CREATOR reads the same sequence back.
 */
package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable

/**
 * A location's weekly opening hours: for each day, the ranges it is open (none when closed).
 */
data class OpenHours(
    val hours: Map<Day, List<HourRange>> = emptyMap()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(hours.size)
        // The write order of name and then list must match the read order in createFromParcel.
        hours.forEach { (day, ranges) ->
            dest.writeString(day.name)
            dest.writeTypedList(ranges)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenHours> = object : Parcelable.Creator<OpenHours> {
            override fun createFromParcel(source: Parcel): OpenHours {
                // LinkedHashMap keeps the entries in the order they were parceled.
                val map = LinkedHashMap<Day, List<HourRange>>()
                repeat(source.readInt()) {
                    // The day is restored from its enum name, not its JSON key. A null string
                    // throws here.
                    val day = Day.valueOf(source.readString()!!)
                    // A null list becomes an empty list, so every parceled day keeps an entry.
                    map[day] = source.createTypedArrayList(HourRange.CREATOR) ?: emptyList<HourRange>()
                }
                return OpenHours(map)
            }

            override fun newArray(size: Int): Array<OpenHours?> = arrayOfNulls(size)
        }
    }
}
