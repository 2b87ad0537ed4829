/*
 * Holds a consumer's payment preference and carries it across a Parcel. Each nullable field is
 * written as a presence int followed by its value only when present, and createFromParcel reads
 * the same ints in the same order to rebuild the object.
 */
package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a consumer's payment preference.
 */
data class PaymentPreference(
        @get:JvmName("forceTwoTouchInStore")
        val forceTwoTouchInStore: Boolean? = null,
        val preload: Boolean = false,
        val preloadReloadThresholdAmount: MonetaryValue? = null,
        val preloadValueAmount: MonetaryValue? = null
) : Parcelable {

    constructor(preload: Boolean, preloadValueAmount: MonetaryValue?)
            : this(null, preload, null, preloadValueAmount)

    /**
     * Unlike the other constructors, this one sets forceTwoTouchInStore to false, not null, so it
     * is written as a flag 1 followed by 0.
     */
    constructor(preload: Boolean, preloadReloadThresholdAmount: MonetaryValue?,
            preloadValueAmount: MonetaryValue?)
            : this(false, preload, preloadReloadThresholdAmount, preloadValueAmount)

    constructor(forceTwoTouchInStore: Boolean?, preload: Boolean, preloadValueAmount: MonetaryValue?)
            : this(forceTwoTouchInStore, preload, null, preloadValueAmount)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // null writes a single 0, true writes 1 then 1, and false writes 1 then 0, which keeps
        // null distinct from false.
        if(forceTwoTouchInStore != null) {
            parcel.writeInt(1)
            parcel.writeInt((if(forceTwoTouchInStore) 1 else 0))
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt((if(preload) 1 else 0))

        // The MonetaryValue writes its own fields right after the flag, so fields must stay in
        // this order to match the reader.
        if(preloadReloadThresholdAmount != null) {
            parcel.writeInt(1)
            preloadReloadThresholdAmount.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if(preloadValueAmount != null) {
            parcel.writeInt(1)
            preloadValueAmount.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentPreference> = object : Parcelable.Creator<PaymentPreference> {

            override fun createFromParcel(parcel: Parcel): PaymentPreference {
                // The first int is the presence flag; the second int is read only when the flag is
                // nonzero, otherwise nothing more is consumed.
                val forceTwoTouchInStore =
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val preload = parcel.readInt() != 0
                val preloadReloadThresholdAmount =
                        if (parcel.readInt() != 0) MonetaryValue.CREATOR.createFromParcel(parcel)
                        else null
                val preloadValueAmount =
                        if (parcel.readInt() != 0) MonetaryValue.CREATOR.createFromParcel(parcel)
                        else null
                return PaymentPreference(forceTwoTouchInStore, preload, preloadReloadThresholdAmount,
                        preloadValueAmount)
            }

            override fun newArray(size: Int): Array<PaymentPreference?> = arrayOfNulls(size)

        }
    }
}
