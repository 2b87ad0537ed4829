package com.meldelia.levelup.ui.screen.readytimepicker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.order.pairing.model.DateSelection
import java.util.Calendar
import java.util.TimeZone

/**
 * The ready time picker: groups the ready times by day (in the selection's time zone), the
 * soonest one offered as "as soon as possible", and gives the time the user confirms.
 */
class ReadyTimePickerViewModel(selection: DateSelection) : ViewModel() {

    private val viewState = MutableLiveData<ReadyTimePickerViewState>()

    private val result = MutableLiveData<ReadyTimeSelection>()

    init {
        val zone = selection.timeZone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        val calendar = Calendar.getInstance(zone)
        fun dayOf(time: java.util.Date): Pair<Int, Int> {
            calendar.time = time
            return calendar.get(Calendar.YEAR) to calendar.get(Calendar.DAY_OF_YEAR)
        }
        val today = dayOf(java.util.Date())
        val soonest = selection.dates.minOrNull()
        val days = selection.dates.sorted()
            .groupBy { dayOf(it) }
            .map { (day, times) ->
                ReadyTimePickerViewState.ReadyDay(times.first(), day == today,
                    times.map { ReadyTimePickerViewState.ReadyTime(it, it == soonest) })
            }
        viewState.value = ReadyTimePickerViewState(days, selection.timeZone)
    }

    fun getViewState(): LiveData<ReadyTimePickerViewState> = viewState

    fun getResult(): LiveData<ReadyTimeSelection> = result

    /**
     * Takes an event of the picker: a confirmed time becomes the result.
     */
    fun accept(event: ReadyTimePickerEvent) {
        when (event) {
            is ReadyTimePickerEvent.ConfirmClicked -> {
                val time = viewState.value?.days?.getOrNull(event.dayIndex)?.times
                    ?.getOrNull(event.timeIndex) ?: return
                result.value = ReadyTimeSelection(time.isAsap, time.date)
            }
        }
    }
}
