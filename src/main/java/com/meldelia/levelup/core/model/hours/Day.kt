package com.meldelia.levelup.core.model.hours

import java.util.Calendar
import java.util.Date

/**
 * A day of the week, as schedules (open hours, menu timescopes) name it.
 *
 * @property key the lower-case English name used in the API's JSON, e.g. "monday".
 * @property dayOfWeek the matching [Calendar.DAY_OF_WEEK] value.
 */
enum class Day(val key: String, val dayOfWeek: Int) {
    SUNDAY("sunday", Calendar.SUNDAY),
    MONDAY("monday", Calendar.MONDAY),
    TUESDAY("tuesday", Calendar.TUESDAY),
    WEDNESDAY("wednesday", Calendar.WEDNESDAY),
    THURSDAY("thursday", Calendar.THURSDAY),
    FRIDAY("friday", Calendar.FRIDAY),
    SATURDAY("saturday", Calendar.SATURDAY);

    companion object {
        /**
         * @param key a day's name, in any case; the first three letters are enough ("Mon").
         * @return the day, or null if the key names none.
         */
        fun fromKey(key: String): Day? {
            val lower = key.trim().toLowerCase(java.util.Locale.US)
            if (lower.length < 3) {
                return null
            }
            return values().firstOrNull { it.key == lower || it.key.startsWith(lower) }
        }

        /**
         * @param date a moment.
         * @return its day of the week in the device's time zone.
         */
        fun fromDate(date: Date): Day {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            return values().first { it.dayOfWeek == dayOfWeek }
        }

        /**
         * @return the days from Sunday to Saturday.
         */
        fun week(): List<Day> = values().toList()
    }
}
