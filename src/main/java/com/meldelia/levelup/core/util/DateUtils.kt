@file:JvmName("DateUtils")

package com.meldelia.levelup.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The API's date-time form: ISO 8601 with an offset, e.g. `2020-03-01T12:30:00-05:00`.
 */
const val ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

/** Forms that [parseDate] accepts besides [ISO_DATE_TIME_PATTERN]. */
private val PARSE_PATTERNS = listOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    ISO_DATE_TIME_PATTERN,
    "yyyy-MM-dd'T'HH:mm:ssZ",
    "yyyy-MM-dd"
)

/**
 * Formats a date in the API's ISO 8601 form, in UTC.
 *
 * @param date the date.
 * @return e.g. `2020-03-01T17:30:00Z`.
 */
fun formatDate(date: Date): String {
    val format = SimpleDateFormat(ISO_DATE_TIME_PATTERN, Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date)
}

/**
 * Parses an ISO 8601 date-time (with or without milliseconds) or date.
 *
 * @param text the text.
 * @return the date.
 * @throws ParseException if no accepted form matches the whole text.
 */
@Throws(ParseException::class)
fun parseDate(text: String): Date {
    for (pattern in PARSE_PATTERNS) {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.isLenient = false
        if (pattern == "yyyy-MM-dd") {
            format.timeZone = TimeZone.getTimeZone("UTC")
        }
        val position = java.text.ParsePosition(0)
        val date = format.parse(text, position)
        if (date != null && position.index == text.length) {
            return date
        }
    }
    throw ParseException("Unparseable date: \"$text\"", 0)
}
