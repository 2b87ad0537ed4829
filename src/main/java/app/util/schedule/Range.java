/*
 * An immutable start-and-end pair used for date spans and weekday spans; equals and hashCode
 * compare both ends. The factories build the widest spans: dates from the epoch to the largest
 * Date value, and days from the first to the last element of Day.Companion.week(). Nothing checks
 * that start precedes end, and AvailabilityChecker reads a day span whose start is later than its
 * end as wrapping past the end of the week.
 */
package app.util.schedule;

import com.meldelia.levelup.core.model.hours.Day;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

public final class Range<T> {
    public final T start;
    public final T end;

    public Range(T start, T end) {
        this.start = start;
        this.end = end;
    }

    public static final Range<Date> allDatesRange() {
        return new Range<>(new Date(0L), new Date(Long.MAX_VALUE));
    }

    public static final Range<Day> fullWeekRange() {
        List<Day> week = Day.Companion.week();
        // first and last throw NoSuchElementException if week() is empty.
        return new Range<>(kotlin.collections.CollectionsKt.first(week), kotlin.collections.CollectionsKt.last(week));
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("TimescopeRange(start=");
        builder.append(this.start);
        builder.append(", end=");
        builder.append(this.end);
        builder.append(")");
        return builder.toString();
    }

    public int hashCode() {
        T t = this.start;
        int i = 0;
        // Example: start hash 2 and end hash 3 give 2 * 31 + 3 = 65; a null end adds 0.
        int hashCode = (t != null ? t.hashCode() : 0) * 31;
        T t2 = this.end;
        if (t2 != null) {
            i = t2.hashCode();
        }
        return hashCode + i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // The type argument is erased, so only the two ends are compared.
            if (obj instanceof Range) {
                Range range = (Range) obj;
                if (Intrinsics.areEqual(this.start, range.start) && Intrinsics.areEqual(this.end, range.end)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
