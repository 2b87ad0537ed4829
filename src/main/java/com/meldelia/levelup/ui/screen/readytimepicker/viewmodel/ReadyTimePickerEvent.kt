package com.meldelia.levelup.ui.screen.readytimepicker.viewmodel

/**
 * What the ready time picker tells its view model.
 */
sealed class ReadyTimePickerEvent {

    /**
     * The user confirmed the time at [timeIndex] of the day at [dayIndex].
     */
    data class ConfirmClicked(val dayIndex: Int, val timeIndex: Int) : ReadyTimePickerEvent()
}
