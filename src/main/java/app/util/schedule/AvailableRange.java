/*
 * A value object for the three limits a timescope sets: a date span, a weekday span and daily
 * opening hours. All three are required, and the no-argument constructor covers every date, the
 * full week and 00:00 to 23:59. equals and hashCode use all three fields. compareTo looks only at
 * the date start, the first weekday and the opening time, so two ranges can compare as 0 and still
 * be unequal.
 */
package app.util.schedule;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.TimeOfDay;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * The raw Comparable makes compareTo take Object and cast it, so comparing with any other type
 * throws ClassCastException.
 */
public final class AvailableRange implements Comparable {
    public final Range<Date> dateRange;
    public final Range<Day> dayRange;
    public final HourRange timeRange;

    /**
     * The checks run in parameter order, so only the first null argument is named in the
     * exception.
     */
    public AvailableRange(Range<Date> dateRange, Range<Day> dayRange, HourRange timeRange) {
        if (dateRange == null) {
            Intrinsics.checkNotNullParameter(dateRange, "dateRange");
            throw null;
        } else if (dayRange == null) {
            Intrinsics.checkNotNullParameter(dayRange, "dayRange");
            throw null;
        } else if (timeRange != null) {
            this.dateRange = dateRange;
            this.dayRange = dayRange;
            this.timeRange = timeRange;
        } else {
            Intrinsics.checkNotNullParameter(timeRange, "timeRange");
            throw null;
        }
    }

    @Override
    public int compareTo(Object obj) {
        if (obj != null) {
            AvailableRange other = (AvailableRange) obj;
            // A range whose date span starts earlier sorts first.
            if (other.dateRange.start.compareTo(this.dateRange.start) > 0) {
                return -1;
            }
            if (other.dateRange.start.compareTo(this.dateRange.start) < 0) {
                return 1;
            }
            // Ties on the start date fall to the first weekday; end dates and end days are never
            // compared.
            if (other.dayRange.start.getDayOfWeek() > this.dayRange.start.getDayOfWeek()) {
                return -1;
            }
            if (other.dayRange.start.getDayOfWeek() < this.dayRange.start.getDayOfWeek()) {
                return 1;
            }
            // The last tie-break uses TimeOfDay's own ordering of opening times.
            return this.timeRange.getOpensAt().compareTo(other.timeRange.getOpensAt());
        }
        Intrinsics.checkNotNullParameter(obj, "other");
        throw null;
    }

    public AvailableRange() {
        // The default covers every date, the full week and midnight to 23:59:00.
        this(Range.allDatesRange(), Range.fullWeekRange(), new HourRange(TimeOfDay.Companion.midnight(), new TimeOfDay(23, 59, 0)));
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("AvailableRange(dateRange=");
        builder.append(this.dateRange);
        builder.append(", dayRange=");
        builder.append(this.dayRange);
        builder.append(", timeRange=");
        builder.append(this.timeRange);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Combines the fields as (h(date) * 31 + h(day)) * 31 + h(time), so it agrees with equals; a
     * null field would contribute 0.
     */
    public int hashCode() {
        int hashCode;
        int hashCode2;
        Range<Date> range = this.dateRange;
        int i = 0;
        if (range != null) {
            hashCode = range.hashCode();
        } else {
            hashCode = 0;
        }
        int i2 = hashCode * 31;
        Range<Day> range2 = this.dayRange;
        if (range2 != null) {
            hashCode2 = range2.hashCode();
        } else {
            hashCode2 = 0;
        }
        int i3 = (i2 + hashCode2) * 31;
        HourRange hourRange = this.timeRange;
        if (hourRange != null) {
            i = hourRange.hashCode();
        }
        return i3 + i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AvailableRange) {
                AvailableRange availableRange = (AvailableRange) obj;
                // Intrinsics.areEqual is a null-safe equals on each field.
                if (Intrinsics.areEqual(this.dateRange, availableRange.dateRange) && Intrinsics.areEqual(this.dayRange, availableRange.dayRange) && Intrinsics.areEqual(this.timeRange, availableRange.timeRange)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
