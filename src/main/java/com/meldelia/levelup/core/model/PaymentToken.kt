package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a token that may be exchanged with a payment processor to complete a financial
 * transaction.
 *
 * @property data The raw string of data to exchange.
 * @property id An identifier for the payment method paired with this token.
 * @property action If not null, describes some action the client may need to take on the tendered
 *             payment method.
 * @property message If not null, a human-readable message to present the consumer.
 *
 */
data class PaymentToken(
        val data: String = "",
        val id: Long = 0L,
        val action: String? = null,
        val message: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString and readString carry null through, so action and message need no presence flag.
     * The order still has to match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
        parcel.writeLong(id)
        parcel.writeString(action)
        parcel.writeString(message)
    }

    companion object {
        /**
         * Used to create the [PaymentToken] from a [Parcel].
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<PaymentToken> = object : Parcelable.Creator<PaymentToken> {
            override fun createFromParcel(parcel: Parcel): PaymentToken =
                    PaymentToken(
                            data = parcel.readString()!!,
                            id = parcel.readLong(),
                            action = parcel.readString(),
                            message = parcel.readString()
                    )

            override fun newArray(size: Int): Array<PaymentToken?> = arrayOfNulls(size)

        }
    }
}
