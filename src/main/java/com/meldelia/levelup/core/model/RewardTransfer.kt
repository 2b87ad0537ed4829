package com.meldelia.levelup.core.model

/**
 * The body of sending one of the user's rewards to someone (`reward_transfer`).
 *
 * @property rewardId the reward sent.
 * @property canceled true to cancel the transfer rather than make it.
 */
data class RewardTransfer(
    val rewardId: String,
    val canceled: Boolean = false
)
