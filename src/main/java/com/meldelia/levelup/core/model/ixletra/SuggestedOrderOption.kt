package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable

/**
 * An option chosen for an item of a past (suggested) order.
 *
 * @property id the menu option's id.
 * @property name the option's name.
 * @property quantity how many units were chosen.
 */
data class SuggestedOrderOption(
    val id: Long = 0L,
    val name: String = "",
    val quantity: Int = 1
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(quantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedOrderOption> =
            object : Parcelable.Creator<SuggestedOrderOption> {
                override fun createFromParcel(source: Parcel): SuggestedOrderOption =
                    SuggestedOrderOption(source.readLong(), source.readString()!!, source.readInt())

                override fun newArray(size: Int): Array<SuggestedOrderOption?> = arrayOfNulls(size)
            }
    }
}
