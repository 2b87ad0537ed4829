package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * A payment the user made with the app (`order`), shown as a receipt and in the transaction
 * history; kept in the `orders` table.
 *
 * @property balanceAmount what was charged to the card.
 * @property bundleClosedAt when the charge was settled with the card; null while pending.
 * @property creditAppliedAmount credit used on the order.
 * @property creditEarnedAmount credit the order earned.
 * @property isLoyaltyOnlyOrder true when the order only counted for loyalty (not paid in app).
 * @property locationWebServiceId the location (JSON `location_id`).
 * @property merchantWebServiceId the merchant (JSON `merchant_id`).
 */
data class Order(
    val balanceAmount: MonetaryValue? = null,
    val bundleClosedAt: String? = null,
    val bundleDescriptor: String? = null,
    val contributionAmount: MonetaryValue? = null,
    val contributionTargetName: String? = null,
    val createdAt: String? = null,
    val creditAppliedAmount: MonetaryValue? = null,
    val creditEarnedAmount: MonetaryValue? = null,
    val displayBalanceAmount: MonetaryValue? = null,
    @SerializedName("loyalty_only")
    val isLoyaltyOnlyOrder: Boolean = false,
    val locationExtendedAddress: String? = null,
    val locationLocality: String? = null,
    val locationName: String? = null,
    val locationPostalCode: String? = null,
    val locationRegion: String? = null,
    val locationStreetAddress: String? = null,
    @SerializedName("location_id")
    val locationWebServiceId: Long? = null,
    val merchantName: String? = null,
    @SerializedName("merchant_id")
    val merchantWebServiceId: Long? = null,
    val receiptImageUrl: String? = null,
    val refundedAt: String? = null,
    val requestedSpendAmount: MonetaryValue? = null,
    val requestedTotalAmount: MonetaryValue? = null,
    val spendAmount: MonetaryValue? = null,
    val tipAmount: MonetaryValue? = null,
    val totalAmount: MonetaryValue? = null,
    val transactedAt: String? = null,
    val uuid: String = ""
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Order::class.java)
    }
}
