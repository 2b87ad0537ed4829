package com.meldelia.levelup.core.model

/**
 * The body of buying a store reward (`reward_purchase`).
 *
 * @property purchasableRewardId the store reward bought.
 * @property transferable true to get the reward as a link to send to someone.
 */
data class RewardPurchase(
    val purchasableRewardId: Long,
    val transferable: Boolean
)
