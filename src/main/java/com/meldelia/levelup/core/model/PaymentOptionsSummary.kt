package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the summary of available payment options exposed by an organization.
 *
 * @property forceTwoTouchInStore If true, payment should always be confirmed on the consumer's
 *             device (a two-touch flow).
 * @property maxCreditLimitAmount The maximum amount that a consumer can have applied to credit.
 * @property monthlyBillingDay A [String] representing the day of the month on which billing
 *             takes place.
 * @property options A list of the available user-selectable [PaymentPreferenceType]s.
 * @property preloadReloadThresholdAmount The amount at which automatic reload is triggered.
 * @property preloadValueAmount The amount added when automatic reload is triggered.
 */
data class PaymentOptionsSummary(
        @get:JvmName("forceTwoTouchInStore")
        val forceTwoTouchInStore: Boolean = false,
        val maxCreditLimitAmount: MonetaryValue = MonetaryValue(),
        val monthlyBillingDay: String = "",
        val options: List<PaymentPreferenceType> = listOf(),
        val preloadReloadThresholdAmount: MonetaryValue = MonetaryValue(),
        val preloadValueAmount: MonetaryValue = MonetaryValue()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are read back by position, not name, so this order must match createFromParcel
     * exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt((if(forceTwoTouchInStore) 1 else 0))
        maxCreditLimitAmount.writeToParcel(parcel, 0)
        parcel.writeString(monthlyBillingDay)
        // The count goes first so the reader knows how many names follow. For example, two options
        // write 2 and then two enum names.
        parcel.writeInt(options.size)

        // Each option is stored as its enum constant name. A name that no longer matches a
        // PaymentPreferenceType constant makes valueOf throw IllegalArgumentException when read.
        options.forEach { parcel.writeString(it.name) }

        preloadReloadThresholdAmount.writeToParcel(parcel, 0)
        preloadValueAmount.writeToParcel(parcel, 0)
    }

    companion object {

        /**
         * Used to create the [PaymentOptionsSummary] from a [Parcel].
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<PaymentOptionsSummary> = object : Parcelable.Creator<PaymentOptionsSummary> {
            override fun createFromParcel(parcel: Parcel): PaymentOptionsSummary {
                // Booleans travel as 1 or 0, and any non-zero int reads as true.
                val forceTwoTouchInStore = parcel.readInt() != 0
                val maxCreditLimitAmount = MonetaryValue.CREATOR.createFromParcel(parcel)
                // writeToParcel always writes a non-null String here, so the !! holds for parcels
                // it produced.
                val monthlyBillingDay = parcel.readString()!!

                val size = parcel.readInt()
                val typeList = ArrayList<PaymentPreferenceType>(size)
                repeat(size) { typeList.add(PaymentPreferenceType.valueOf(parcel.readString()!!)) }

                val preloadReloadThresholdAmount = MonetaryValue.CREATOR.createFromParcel(parcel)
                val preloadValueAmount = MonetaryValue.CREATOR.createFromParcel(parcel)
                return PaymentOptionsSummary(forceTwoTouchInStore, maxCreditLimitAmount,
                        monthlyBillingDay, typeList, preloadReloadThresholdAmount,
                        preloadValueAmount)

            }

            override fun newArray(size: Int): Array<PaymentOptionsSummary?> = arrayOfNulls(size)

        }
    }
}
