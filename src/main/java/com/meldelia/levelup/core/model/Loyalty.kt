package com.meldelia.levelup.core.model

import com.google.gson.annotations.SerializedName
import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The user's spend-based loyalty at a merchant (`loyalty`): spend [shouldSpend] to earn
 * [willEarn].
 *
 * @property merchantWebServiceId the merchant (JSON `merchant_id`).
 * @property potentialCredit the credit earned so far toward the next reward.
 * @property progressPercentage progress toward the next reward, 0-100.
 * @property spendRemaining what is left to spend for the next reward.
 */
data class Loyalty(
    @SerializedName("loyalty_enabled")
    val isLoyaltyEnabled: Boolean = false,
    @SerializedName("merchant_id")
    val merchantWebServiceId: Long = 0L,
    val ordersCount: Int = 0,
    @SerializedName("potential_credit_amount")
    val potentialCredit: MonetaryValue = MonetaryValue(),
    val progressPercentage: Int = 0,
    @SerializedName("savings_amount")
    val savings: MonetaryValue = MonetaryValue(),
    @SerializedName("merchant_spend_amount")
    val shouldSpend: MonetaryValue = MonetaryValue(),
    @SerializedName("spend_remaining_amount")
    val spendRemaining: MonetaryValue = MonetaryValue(),
    @SerializedName("total_volume_amount")
    val totalVolume: MonetaryValue = MonetaryValue(),
    @SerializedName("merchant_earn_amount")
    val willEarn: MonetaryValue = MonetaryValue()
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Loyalty::class.java)
    }
}
