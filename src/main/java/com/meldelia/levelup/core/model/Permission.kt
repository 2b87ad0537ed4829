package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Describes a platform-level permission to access some resource or execute some operation.
 *
 * @property description The human-readable description of the permission
 * @property keyname The name by which the permission is referred to in the server API.
 */
data class Permission(
        val description: String = "",
        val keyname: String = ""
): Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Permission>
                = object : Parcelable.Creator<Permission> {

            // Both fields are read by position, description first and then keyname. They are never
            // null when written, so the !! holds.
            override fun createFromParcel(source: Parcel): Permission = Permission(
                    source.readString()!!,
                    source.readString()!!
            )

            override fun newArray(size: Int): Array<Permission?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Swapping these two writes without changing createFromParcel would exchange description and
     * keyname.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(keyname)
    }
}
