package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel
import java.util.concurrent.TimeUnit

/**
 * The last order-ahead order placed, kept (one row) in `recently_completed_orders` for the
 * order banner and its feedback.
 *
 * @property orderUrl the order's completion URL.
 * @property readyTime when the order is ready, in milliseconds; -1 when unknown.
 * @property commentsFeedback the customer's comments, once given.
 * @property ratingsFeedback the customer's rating, once given.
 */
data class RecentlyCompletedOrder @JvmOverloads constructor(
    val orderNumber: String = "",
    val orderUrl: String = "",
    val readyTime: Long = UNKNOWN_READY_TIME,
    val merchantName: String = "",
    val locationTitle: String = "",
    val locationSubtitle: String = "",
    val commentsFeedback: String? = null,
    @get:JvmName("onTimeFeedback")
    val onTimeFeedback: Boolean? = null,
    val ratingsFeedback: Int? = null,
    @get:JvmName("feedbackSubmitted")
    val feedbackSubmitted: Boolean = false
) : ParcelableModel() {

    /**
     * @return true while the order is recent enough for its banner: until a day after it is
     * ready, or always when its ready time is unknown.
     */
    fun isRecent(): Boolean =
        readyTime == UNKNOWN_READY_TIME || System.currentTimeMillis() - readyTime <= RECENT_MILLIS

    companion object {
        /** The [readyTime] of an order whose ready time is unknown. */
        const val UNKNOWN_READY_TIME = -1L

        /** How long after it is ready an order counts as recent. */
        @JvmField
        val RECENT_MILLIS = TimeUnit.DAYS.toMillis(1)

        @JvmField
        val CREATOR = JsonParcels.creator(RecentlyCompletedOrder::class.java)
    }
}
