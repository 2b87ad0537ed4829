package com.meldelia.levelup.core.model.ixletra

import com.meldelia.levelup.core.model.util.JsonParcels
import com.meldelia.levelup.core.model.util.ParcelableModel

/**
 * When a menu category is offered. Each part is optional, and a missing part does not limit.
 *
 * @property startDate first day, `yyyy-MM-dd`.
 * @property endDate last day, `yyyy-MM-dd`.
 * @property startDay first day of the week, e.g. "monday".
 * @property endDay last day of the week.
 * @property startTime opening time, `HH:mm`.
 * @property endTime closing time, `HH:mm`.
 */
data class Timescope(
    val startDate: String? = null,
    val endDate: String? = null,
    val startDay: String? = null,
    val endDay: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : ParcelableModel() {
    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(Timescope::class.java)
    }
}
