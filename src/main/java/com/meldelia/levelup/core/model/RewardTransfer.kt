package com.meldelia.levelup.core.model

/**
 * The body of sending one of the user's rewards to someone (`reward_transfer`).
 *
 * @property rewardId the reward sent.
 * @property canceled true to take the reward out of the user's wallet when the link is made.
 */
data class RewardTransfer(
    val rewardId: String,
    val canceled: Boolean = false
)
