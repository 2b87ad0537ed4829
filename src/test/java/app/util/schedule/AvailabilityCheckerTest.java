/*
 * Checks AvailabilityChecker.isAvailableAt against single timescopes, and the ordering of
 * AvailableRange values built by AvailableRangeParser. Times are parsed with a yyyy-MM-dd HH:mm
 * pattern in the US locale and the default time zone.
 */
package app.util.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelia.levelup.core.model.ixletra.Timescope;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Menu availability: dates, week-wrapping day ranges and HH:mm windows of a timescope. */
public class AvailabilityCheckerTest {

    private static Date at(final String dateTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime);
    }

    /**
     * The single timescope is wrapped in a one-element list, the form isAvailableAt takes.
     */
    private static boolean available(final Timescope scope, final String dateTime) throws Exception {
        return AvailabilityChecker.isAvailableAt(Collections.singletonList(scope), at(dateTime));
    }

    @Test
    public void dayRangeWrapsOverTheWeekEndWithinTheHours() throws Exception {
        // Friday to Monday, 08:00 to 11:00. 2026-12-13 is a Sunday, 2026-12-16 a Wednesday.
        final Timescope brunch = new Timescope(null, null, "friday", "monday", "08:00", "11:00");

        // Sunday counts as inside Friday to Monday even though friday comes after monday in the
        // week, and 09:30 falls inside 08:00 to 11:00. The 11:30 case fails on the hours;
        // Wednesday at 09:30 fails on the day.
        assertTrue(available(brunch, "2026-12-13 09:30"));
        assertFalse(available(brunch, "2026-12-13 11:30"));
        assertFalse(available(brunch, "2026-12-16 09:30"));
    }

    @Test
    public void theEndDateTakesInItsWholeLastDay() throws Exception {
        final Timescope season = new Timescope("2026-12-01", "2026-12-14", null, null, null, null);

        // 18:00 on the end date is still available, so the end date covers its whole day; half
        // past midnight on the next day is not.
        assertTrue(available(season, "2026-12-14 18:00"));
        assertFalse(available(season, "2026-12-15 00:30"));
    }

    @Test
    public void rangesOfTheSameDaysSortByOpeningTime() {
        final AvailableRangeParser parser = new AvailableRangeParser();
        final AvailableRange morning = parser.toAvailableRange(
                new Timescope(null, null, "monday", "friday", "08:00", "11:00"));
        final AvailableRange lunch = parser.toAvailableRange(
                new Timescope(null, null, "monday", "friday", "11:00", "14:00"));

        // Both ranges cover the same days, so their order comes from the opening times, 08:00
        // before 11:00. A range compares equal to itself.
        assertTrue(morning.compareTo(lunch) < 0);
        assertTrue(lunch.compareTo(morning) > 0);
        assertTrue(morning.compareTo(morning) == 0);
    }
}
