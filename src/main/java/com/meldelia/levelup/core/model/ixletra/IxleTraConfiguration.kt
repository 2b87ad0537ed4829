package com.meldelia.levelup.core.model.ixletra

import android.os.Parcel
import android.os.Parcelable
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType
import com.meldelia.levelup.core.util.formatDate
import java.util.Date

/**
 * The data model for an order ahead cart.
 *
 * @param cartLocationId The location that is associated with the cart.
 * @param deliveryAddressId If [fulfillmentType] is [FulfillmentType.DELIVERY] the selected address
 *        specified by the user.
 * @param displayedUpsellIds IDs of the upsells that were displayed; passed along with the [Order].
 * @param fulfillmentType The [FulfillmentType] for this order.
 * @param lastCartAddAt A timestamp of the last time an item was added to the cart.
 * @param lastDeliveryAddressId The last delivery address that was used.
 * @param lastPickupLocationId The last pickup location that was used.
 * @param menuUrl The URL of the menu.
 * @param orderCompletionUrl The URL used for order completion.
 * @param selectedReadyTime The [Date.getTime] selected as the time [Order] is ready for pickup
 *        or delivery.
 * @param specialInstructions Any instructions provided by the user at checkout time.
 * @param timeZone The timezone of the selected location.
 * @param tipAccepted `true` if the user has opted to add a tip.
 * @param tipDollars The amount specified by the user in dollars (not percentage).
 * @param tipPercent The tip percentage specified by the user.
 */
data class IxleTraConfiguration(
    val cartLocationId: Long? = null,
    val deliveryAddressId: Long? = null,
    val displayedUpsellIds: List<Long>? = null,
    val fulfillmentType: FulfillmentType = FulfillmentType.PICKUP,
    val lastCartAddAt: Long? = null,
    val lastDeliveryAddressId: Long? = null,
    val lastPickupLocationId: Long? = null,
    val menuUrl: String? = null,
    val orderCompletionUrl: String? = null,
    val selectedReadyTime: Long? = null,
    val specialInstructions: String? = null,
    val timeZone: String? = null,
    val tipAccepted: Boolean = false,
    val tipDollars: MonetaryValue? = null,
    val tipPercent: Int = 0
) : Parcelable {

    /**
     * Convenience constructor for the data model, leaving [displayedUpsellIds] and [menuUrl]
     * `null`.
     *
     * @param cartLocationId The location that is associated with the cart.
     * @param deliveryAddressId If [fulfillmentType] is [FulfillmentType.DELIVERY] the selected
     *        address specified by the user.
     * @param fulfillmentType The [FulfillmentType] for this order.
     * @param lastCartAddAt A timestamp of the last time an item was added to the cart.
     * @param lastDeliveryAddressId The last delivery address that was used.
     * @param lastPickupLocationId The last pickup location that was used.
     * @param orderCompletionUrl The URL used for order completion.
     * @param selectedReadyTime The [Date.getTime] selected as the time [Order] is ready for pickup
     *        or delivery.
     * @param specialInstructions Any instructions provided by the user at checkout time.
     * @param timeZone The timezone of the selected location.
     * @param tipAccepted `true` if the user has opted to add a tip.
     * @param tipDollars The amount specified by the user in dollars (not percentage).
     * @param tipPercent The tip percentage specified by the user.
     */
    internal constructor(
        cartLocationId: Long?,
        deliveryAddressId: Long?,
        fulfillmentType: FulfillmentType,
        lastCartAddAt: Long?,
        lastDeliveryAddressId: Long?,
        lastPickupLocationId: Long?,
        orderCompletionUrl: String?,
        selectedReadyTime: Long?,
        specialInstructions: String?,
        timeZone: String?,
        tipAccepted: Boolean,
        tipDollars: MonetaryValue?,
        tipPercent: Int
    ) : this(
        cartLocationId = cartLocationId,
        deliveryAddressId = deliveryAddressId,
        displayedUpsellIds = null,
        fulfillmentType = fulfillmentType,
        lastCartAddAt = lastCartAddAt,
        lastDeliveryAddressId = lastDeliveryAddressId,
        lastPickupLocationId = lastPickupLocationId,
        menuUrl = null,
        orderCompletionUrl = orderCompletionUrl,
        selectedReadyTime = selectedReadyTime,
        specialInstructions = specialInstructions,
        timeZone = timeZone,
        tipAccepted = tipAccepted,
        tipDollars = tipDollars,
        tipPercent = tipPercent)

    /**
     * Get the calculated tip amount in dollars.
     *
     * @param lineItems the line items to create an order from.
     * @return [tipDollars] if set, otherwise [tipPercent] of the line items' total.
     */
    private fun calculateTipAmount(lineItems: Iterable<IxleTraCartItem>): MonetaryValue {
        // With no line items the sum is 0, so a percentage tip comes out as 0.
        val os: List<Long> = lineItems.map { it.amount.amount }
        val ixleTraVal = os.sum().toDouble()
        // A set tipDollars always wins over tipPercent. Otherwise the tip is a percentage of the
        // summed item amounts, truncated toward zero. For example, a total of 2050 with tipPercent
        // 15 gives 2050 * 0.15 = 307.5, stored as 307.
        return tipDollars ?: MonetaryValue((ixleTraVal * (tipPercent / PERCENTAGE_DIVISOR)).toLong())
    }

    /**
     * Convert the current ready time to a [String] to be used in the [OrderConveyance].
     *
     * @return the formatted ready time, or `null` if none is selected.
     */
    private fun createReadyTimeString(): String? {
        val thisReadyTime = selectedReadyTime
        // A missing ready time yields null rather than a formatted string.
        return if (thisReadyTime == null) {
            null
        } else {
            formatDate(Date(thisReadyTime))
        }
    }

    /**
     * Check if this cart is for delivery.
     */
    fun isDeliveryOrder(): Boolean = fulfillmentType == FulfillmentType.DELIVERY

    /**
     * Check if this cart is for pickup.
     */
    fun isPickupOrder(): Boolean = fulfillmentType == FulfillmentType.PICKUP

    /**
     * Get an [Order] representation of this configuration and the given line items.
     *
     * @return `null` if this configuration has no location.
     */
    fun getOrder(lineItems: List<IxleTraCartItem>): Order? {
        // Without a location no Order is built, so callers must handle null.
        if (cartLocationId == null) return null

        val conveyance = when {
            // Only delivery orders carry deliveryAddressId. For any other type the address is sent
            // as null, even if one is set.
            fulfillmentType == FulfillmentType.DELIVERY ->
                OrderConveyance(deliveryAddressId, createReadyTimeString(), fulfillmentType)
            else -> OrderConveyance(null, createReadyTimeString(), fulfillmentType)
        }

        // Each item's orderItem is sent. Its amount is used only through calculateTipAmount.
        return Order(
            conveyance,
            lineItems.map { it.orderItem },
            cartLocationId,
            specialInstructions,
            calculateTipAmount(lineItems),
            displayedUpsellIds
        )
    }

    /**
     * Get the selected order ready time.
     *
     * @return a date from [selectedReadyTime] if one is present.
     */
    fun getSelectedReadyDate(): Date? = selectedReadyTime?.let { Date(it) }

    /**
     * Check if this configurations ready time is before [date].
     *
     * @param date The [Date] to compare against [selectedReadyTime]
     * @see getSelectedReadyDate
     */
    fun isReadyTimeBefore(date: Date): Boolean {
        val thisTime = selectedReadyTime
        // With no ready time selected this always answers false.
        return if (thisTime == null) {
            false
        } else {
            // This is a strict comparison: a ready time equal to date counts as not before.
            thisTime < date.time
        }
    }

    /**
     * Nothing written is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the wire format: createFromParcel reads fields in exactly this
     * sequence, so adding, removing or reordering a field means changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are preceded by a 1/0 presence flag.
        if (cartLocationId != null) {
            // The presence flag lets a null be told apart from a stored 0; the reader checks it
            // for non-zero before reading the long.
            dest.writeInt(1)
            dest.writeLong(cartLocationId)
        } else {
            dest.writeInt(0)
        }
        if (deliveryAddressId != null) {
            dest.writeInt(1)
            dest.writeLong(deliveryAddressId)
        } else {
            dest.writeInt(0)
        }
        if (displayedUpsellIds != null) {
            dest.writeInt(1)
            // The size is written before the elements so the reader knows how many longs to read.
            // An empty list writes flag 1 and size 0, so it comes back as an empty list, not null.
            dest.writeInt(displayedUpsellIds.size)
            for (id in displayedUpsellIds) {
                dest.writeLong(id)
            }
        } else {
            dest.writeInt(0)
        }
        // The enum is stored by name, so renaming a FulfillmentType constant changes what is
        // written. valueOf throws if a read name has no matching constant.
        dest.writeString(fulfillmentType.name)
        if (lastCartAddAt != null) {
            dest.writeInt(1)
            dest.writeLong(lastCartAddAt)
        } else {
            dest.writeInt(0)
        }
        if (lastDeliveryAddressId != null) {
            dest.writeInt(1)
            dest.writeLong(lastDeliveryAddressId)
        } else {
            dest.writeInt(0)
        }
        if (lastPickupLocationId != null) {
            dest.writeInt(1)
            dest.writeLong(lastPickupLocationId)
        } else {
            dest.writeInt(0)
        }
        // writeString accepts null itself, so string fields need no presence flag.
        dest.writeString(menuUrl)
        dest.writeString(orderCompletionUrl)
        if (selectedReadyTime != null) {
            dest.writeInt(1)
            dest.writeLong(selectedReadyTime)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(specialInstructions)
        dest.writeString(timeZone)
        dest.writeInt(if (tipAccepted) 1 else 0)
        // writeParcelable records a null itself, so no flag is needed here either.
        dest.writeParcelable(tipDollars, flags)
        dest.writeInt(tipPercent)
    }

    /**
     * PERCENTAGE_DIVISOR is a Double so that tipPercent / PERCENTAGE_DIVISOR is floating division.
     * Integer division would turn 15 / 100 into 0.
     */
    companion object {

        /**
         * Tip percentages are whole, so we need to get them into a state that's useful by dividing
         * the value specified by the user by 100.0.
         */
        const val PERCENTAGE_DIVISOR = 100.0

        /**
         * Rebuild any parcelled data.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IxleTraConfiguration> = object : Parcelable.Creator<IxleTraConfiguration> {
            override fun newArray(size: Int): Array<IxleTraConfiguration?> = arrayOfNulls(size)
            override fun createFromParcel(source: Parcel): IxleTraConfiguration {
                // Arguments are evaluated in the order written, which must mirror writeToParcel.
                // Each field's flag is read before its value.
                return IxleTraConfiguration(
                    cartLocationId = if (source.readInt() != 0) source.readLong() else null,
                    deliveryAddressId = if (source.readInt() != 0) source.readLong() else null,
                    displayedUpsellIds = if (source.readInt() != 0) {
                        val size = source.readInt()
                        // Presizing the list with the written count avoids regrowth while the
                        // longs are read.
                        ArrayList<Long>(size).apply { repeat(size) { add(source.readLong()) } }
                    } else {
                        null
                    },
                    fulfillmentType = FulfillmentType.valueOf(source.readString()!!),
                    lastCartAddAt = if (source.readInt() != 0) source.readLong() else null,
                    lastDeliveryAddressId = if (source.readInt() != 0) source.readLong() else null,
                    lastPickupLocationId = if (source.readInt() != 0) source.readLong() else null,
                    menuUrl = source.readString(),
                    orderCompletionUrl = source.readString(),
                    selectedReadyTime = if (source.readInt() != 0) source.readLong() else null,
                    specialInstructions = source.readString(),
                    timeZone = source.readString(),
                    tipAccepted = source.readInt() != 0,
                    tipDollars = source.readParcelable(IxleTraConfiguration::class.java.classLoader),
                    tipPercent = source.readInt())
            }
        }
    }
}
