package com.meldelia.levelup.core.model.hours

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A wrapper around the concept of a "time of day".
 *
 * This is basically a "time" somewhere between midnight and close.
 *
 * @property hours hours [0-23].
 * @property minutes minutes.
 * @property seconds seconds.
 */
data class TimeOfDay(
        val hours: Int = 0,
        val minutes: Int = 0,
        val seconds: Int = 0
) :
        Comparable<TimeOfDay>,
        Parcelable {
    /**
     * Is the [TimeOfDay] at midnight.
     *
     * `true` if hours, minutes and seconds are all 0.
     */
    val isMidnight: Boolean = hours == 0 && minutes == 0 && seconds == 0

    /**
     * Is the [TimeOfDay] in the last minute before midnight.
     */
    val isRightBeforeMidnight: Boolean = hours == 23 && minutes == 59

    /**
     * Returns a [Date] object with it set to the [TimeOfDay].
     *
     * @return a [Date] object with it set to the [TimeOfDay], with year set to 1970, month to
     * "January" and day to 1.
     */
    fun toDate(): Date {
        val calendar = Calendar.getInstance()
        // Clearing drops the current date and milliseconds, so the result falls on 1 January 1970
        // in the default time zone; the lenient default calendar rolls close() at hour 24 over to
        // 2 January.
        calendar.clear()
        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, minutes)
        calendar.set(Calendar.SECOND, seconds)
        return calendar.time
    }

    /**
     * Convert this [TimeOfDay] to the equivalent time in milliseconds.
     */
    fun toMillis(): Long {
        // There is no wrap at a day: 01:30:15 gives 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms,
        // and close() gives 86,400,000.
        return TimeUnit.HOURS.toMillis(hours.toLong()) +
                TimeUnit.MINUTES.toMillis(minutes.toLong()) +
                TimeUnit.SECONDS.toMillis(seconds.toLong())
    }

    /**
     * @inheritDoc
     */
    override fun compareTo(other: TimeOfDay): Int {
        // Compares hours, then minutes, then seconds, so close() sorts after 23:59:59.
        return when {
            this.hours == other.hours -> when {
                this.minutes == other.minutes -> this.seconds.compareTo(other.seconds)
                else -> this.minutes.compareTo(other.minutes)
            }
            else -> this.hours.compareTo(other.hours)
        }
    }

    /**
     * @inheritDoc
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * @inheritDoc
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: hours, minutes, seconds.
        parcel.writeInt(hours)
        parcel.writeInt(minutes)
        parcel.writeInt(seconds)
    }

    class Creator : Parcelable.Creator<TimeOfDay> {

        override fun createFromParcel(source: Parcel): TimeOfDay {
            // Arguments are evaluated left to right, matching writeToParcel.
            return TimeOfDay(source.readInt(), source.readInt(), source.readInt())
        }

        override fun newArray(size: Int): Array<TimeOfDay?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Parcelable requires a static CREATOR field on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimeOfDay> = Creator()

        /**
         * Get a [TimeOfDay] for noon - twelve o' clock.
         *
         * @return a [TimeOfDay] for 12:00pm.
         */
        @Suppress("unused")
        @JvmStatic
        fun noon(): TimeOfDay {
            return TimeOfDay(12)
        }

        /**
         * Get a [TimeOfDay] for close - twenty-four o' clock.
         *
         * @return a [TimeOfDay] for 24:00.
         */
        @JvmStatic
        fun close(): TimeOfDay {
            return TimeOfDay(24)
        }

        /**
         * Get the [TimeOfDay] that has all components equal to 0.
         *
         * @return the [TimeOfDay] that has all components equal to 0.
         */
        @JvmStatic
        fun midnight(): TimeOfDay {
            // use the default constructor to return midnight
            return TimeOfDay()
        }

        @JvmStatic
        fun fromDate(date: Date): TimeOfDay {
            // Fields are read in the default time zone, and milliseconds are dropped, so hours
            // here are always 0-23.
            val calendar = Calendar.getInstance()
            calendar.time = date
            return TimeOfDay(calendar.get(
                    Calendar.HOUR_OF_DAY), calendar.get(
                    Calendar.MINUTE), calendar.get(Calendar.SECOND))
        }
    }
}
