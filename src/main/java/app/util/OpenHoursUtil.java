/*
 * Picks today's entry from a store's weekly hours and writes each of its ranges in 12-hour US
 * form. Today is found by matching each Day's day-of-week number against the Calendar value for
 * the current moment in the default time zone.
 */
package app.util;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.HourRange;
import com.meldelia.levelup.core.model.hours.OpenHours;
import com.meldelia.levelup.core.model.hours.TimeOfDay;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Formats a store's opening hours for today, e.g. "9:00 AM - 5:00 PM" (ranges joined by ", ";
 * empty when the store does not open today).
 */
public final class OpenHoursUtil {

    @NonNull
    public String formatHours(@NonNull final OpenHours openHours) {
        final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (final Day day : Day.values()) {
            if (day.getDayOfWeek() == today) {
                // A day missing from the map yields an empty string, and so does an empty list.
                final List<HourRange> ranges = openHours.getHours().get(day);
                final StringBuilder text = new StringBuilder();
                if (ranges != null) {
                    for (final HourRange range : ranges) {
                        if (text.length() > 0) {
                            text.append(", ");
                        }
                        text.append(format(range.getOpensAt())).append(" - ")
                                .append(format(range.getClosesAt()));
                    }
                }
                return text.toString();
            }
        }
        // Reached only if no Day matches today's number.
        return "";
    }

    @NonNull
    private static String format(@NonNull final TimeOfDay time) {
        // Maps hours 0-23 to 1-12: 0 becomes 12 AM, 12 stays 12 PM, and 13:05 becomes 1:05 PM.
        final int hour = time.getHours() % 12 == 0 ? 12 : time.getHours() % 12;
        return String.format(Locale.US, "%d:%02d %s", hour, time.getMinutes(),
                time.getHours() < 12 ? "AM" : "PM");
    }
}
