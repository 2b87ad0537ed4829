package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable

/**
 * Opening hours within one day.
 *
 * @property opensAt when the range starts.
 * @property closesAt when the range ends.
 * @property closesNextDay true when the range runs past midnight (closes before it opens).
 */
data class HourRange @JvmOverloads constructor(
    val opensAt: TimeOfDay = TimeOfDay.midnight(),
    val closesAt: TimeOfDay = TimeOfDay.close(),
    val closesNextDay: Boolean = closesAt < opensAt
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        opensAt.writeToParcel(dest, flags)
        closesAt.writeToParcel(dest, flags)
        dest.writeInt(if (closesNextDay) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HourRange> = object : Parcelable.Creator<HourRange> {
            override fun createFromParcel(source: Parcel): HourRange = HourRange(
                TimeOfDay.CREATOR.createFromParcel(source),
                TimeOfDay.CREATOR.createFromParcel(source),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<HourRange?> = arrayOfNulls(size)
        }
    }
}
