/*
 * Converts a Timescope's optional string fields into an AvailableRange, filling any missing field
 * with its widest value. Dates are parsed as yyyy-MM-dd and times as HH:mm in the default locale
 * and time zone. A ParseException escapes unchecked through rethrowUnchecked. An unknown day key
 * is treated like a missing one. The formatters are instance fields and SimpleDateFormat does not
 * support concurrent use, so one parser must not serve several threads at once.
 */
package app.util.schedule;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.TimeOfDay;
import com.meldelia.levelup.core.model.ixletra.Timescope;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class AvailableRangeParser {
    /**
     * SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into a
     * later date instead of failing.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final TimeOfDay END_OF_DAY = new TimeOfDay(23, 59, 0);

    public final long parseDateMillis(String dateString) {
        try {
            // A given date means midnight at the start of that day in the default time zone.
            Date date = this.dateFormat.parse(dateString);
            Intrinsics.checkExpressionValueIsNotNull(date, "dateFormatter.parse(dateString)");
            return date.getTime();
        } catch (ParseException e) {
            // rethrowUnchecked throws itself; the throw statement only satisfies the compiler, and
            // callers receive the original ParseException even though it is not declared.
            throw rethrowUnchecked(e);
        }
    }

    public final TimeOfDay parseTime(String timeString) {
        try {
            // Only hour and minute come from the string; the date part defaults to the epoch day.
            Date date = this.timeFormat.parse(timeString);
            TimeOfDay.Companion companion = TimeOfDay.Companion;
            Intrinsics.checkExpressionValueIsNotNull(date, "it");
            return companion.fromDate(date);
        } catch (ParseException e) {
            throw rethrowUnchecked(e);
        }
    }

    public final AvailableRange toAvailableRange(Timescope timescope) {
        if (timescope == null) {
            Intrinsics.checkNotNullParameter(timescope, "timescope");
            throw null;
        }
        String startDate = timescope.getStartDate();
        // A missing start date becomes the epoch (0 ms).
        Date date = new Date(startDate != null ? parseDateMillis(startDate) : 0L);
        String endDate = timescope.getEndDate();
        // An end date takes in the whole of its last day.
        Range dateRange = new Range(date, new Date(endDate != null ? parseDateMillis(endDate) + TimeUnit.DAYS.toMillis(1) - 1 : Long.MAX_VALUE));
        String startDay = timescope.getStartDay();
        // A missing key, or a null result from fromKey, falls back to SUNDAY, and the end day
        // below falls back to SATURDAY.
        Day firstDay = startDay != null ? Day.Companion.fromKey(startDay) : null;
        if (firstDay == null) {
            firstDay = Day.SUNDAY;
        }
        String endDay = timescope.getEndDay();
        Day lastDay = endDay != null ? Day.Companion.fromKey(endDay) : null;
        if (lastDay == null) {
            lastDay = Day.SATURDAY;
        }
        Range dayRange = new Range(firstDay, lastDay);
        String startTime = timescope.getStartTime();
        TimeOfDay opensAt = startTime != null ? parseTime(startTime) : null;
        if (opensAt == null) {
            opensAt = TimeOfDay.Companion.midnight();
        }
        String endTime = timescope.getEndTime();
        TimeOfDay closesAt = endTime != null ? parseTime(endTime) : null;
        if (closesAt == null) {
            // Without an end time, hours that open at midnight run to END_OF_DAY, and any other
            // opening runs to TimeOfDay.close(). Example: no times at all give 00:00 to 23:59.
            if (Intrinsics.areEqual(opensAt, TimeOfDay.Companion.midnight())) {
                closesAt = null;
            } else {
                closesAt = TimeOfDay.Companion.close();
            }
        }
        if (closesAt == null) {
            closesAt = END_OF_DAY;
        }
        return new AvailableRange(dateRange, dayRange, new HourRange(opensAt, closesAt));
    }

    // Propagates a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
