/*
 * Shows the ready-time choice as two linked number pickers and a confirm button. One picker lists
 * days and the other lists the times of the selected day. render fills the day picker and makes
 * each day change rebuild the time list through updateTimePicker. It then fills the times for the
 * current day. Confirm emits the two selected indices, not dates, so a receiver must look them up
 * in the days and times lists of the state that was rendered.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view

import android.widget.NumberPicker
import android.widget.TextView
import com.meldelia.levelup.di.Injectable
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.arch.view.ViewBinding
import com.meldelia.levelup.ui.screen.readytimepicker.di.ReadyTimePickerModuleList
import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerEvent
import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerViewState
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Binds a [ReadyTimePickerViewState] to the UI.
 */
@Injectable(moduleListClass = ReadyTimePickerModuleList::class)
class ReadyTimePickerViewBinding(
        private val dayPicker: NumberPicker,
        private val timePicker: NumberPicker,
        private val confirm: TextView)
    : ViewBinding<ReadyTimePickerViewState, ReadyTimePickerEvent>() {

    /**
     * Both formatters take their patterns from string resources and use a fixed US locale, so
     * month and day names are not localized.
     */
    private val dayFormatter: SimpleDateFormat = SimpleDateFormat(
            dayPicker.context.getString(R.string.levelup_ready_time_picker_day_format), Locale.US)

    private val timeFormatter: SimpleDateFormat = SimpleDateFormat(
            dayPicker.context.getString(R.string.levelup_ready_time_picker_time_format), Locale.US)

    override fun render(state: ReadyTimePickerViewState) {
        val dayValues = state.days.map { readyDay ->
            if (readyDay.isToday) {
                dayPicker.context.getString(R.string.levelup_ready_time_picker_today)
            } else {
                dayFormatter.format(readyDay.date)
            }
        }

        with(dayPicker) {
            // Clearing the labels before changing min and max keeps the previous render's array
            // from being paired with the new range while the bounds move.
            displayedValues = null
            minValue = 0
            // The range is index based: three days give 0..2. The days list is expected to hold at
            // least one day.
            maxValue = state.days.size - 1
            wrapSelectorWheel = false
            displayedValues = dayValues.toTypedArray()
            // The listener captures this render's state, so a later render replaces it and day
            // changes always read the newest lists.
            setOnValueChangedListener { _, _, _ -> updateTimePicker(state) }
        }

        with(timePicker) {
            wrapSelectorWheel = false

            // Fills the time picker for whichever day is currently selected, using the same path a
            // day change takes.
            updateTimePicker(state)
        }

        confirm.setOnClickListener { emit(ReadyTimePickerEvent.ConfirmClicked(dayPicker.value, timePicker.value)) }
    }

    private fun updateTimePicker(state: ReadyTimePickerViewState) {
        // dayPicker.value is an index into state.days, and it is in range because the day picker's
        // bounds were set from that list.
        val readyTimeWindow = state.days[dayPicker.value]

        timePicker.displayedValues = null
        with(timePicker) {
            minValue = 0
            maxValue = readyTimeWindow.times.size - 1
            displayedValues = readyTimeWindow.times.map { readyTime ->
                if (readyTime.isAsap) {
                    dayPicker.context.getString(R.string.levelup_ready_time_picker_asap)
                } else {
                    // The zone is applied only when the state carries one. Otherwise the formatter
                    // keeps its earlier zone: the device default or one set by a previous render.
                    state.timeZone?.let {
                        timeFormatter.timeZone = TimeZone.getTimeZone(it)
                    }
                    timeFormatter.format(readyTime.date)
                }
            }.toTypedArray()
            invalidate()
            // Each rebuild resets the selection to the first time of the new day.
            value = 0
        }
    }
}
