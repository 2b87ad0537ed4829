package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * The user's progress in a visit-based campaign (`user_state`).
 *
 * @property currentCyclePercentComplete progress in the current cycle, a fraction from 0 to 1.
 * @property currentCycleVisitNumber visits made in the current cycle.
 * @property numQualifiedVisits visits that counted in all.
 * @property numVisitsFromNextReward visits left until the next reward.
 * @property visitNumberOfNextReward the visit of the cycle that earns the next reward.
 */
data class UserState(
    val campaignId: Long = 0L,
    val currentCyclePercentComplete: Double = 0.0,
    val currentCycleVisitNumber: Int = 0,
    val numQualifiedVisits: Int = 0,
    val numVisitsFromNextReward: Int = 0,
    val visitNumberOfNextReward: Int = 0
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(UserState::class.java)
    }
}
