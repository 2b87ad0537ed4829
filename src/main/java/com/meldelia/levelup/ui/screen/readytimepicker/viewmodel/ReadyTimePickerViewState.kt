package com.meldelia.levelup.ui.screen.readytimepicker.viewmodel

import java.util.Date

/**
 * The ready time picker's state: the [days] to pick from, each with its times, shown in
 * [timeZone] (none for the device's).
 */
data class ReadyTimePickerViewState(val days: List<ReadyDay>, val timeZone: String?) {

    /**
     * A day ([date], its first time) with its ready [times]; [isToday] when it is the current day.
     */
    data class ReadyDay(val date: Date, val isToday: Boolean, val times: List<ReadyTime>)

    /**
     * A ready time; [isAsap] for the soonest one, which is offered as "as soon as possible".
     */
    data class ReadyTime(val date: Date, val isAsap: Boolean)
}
