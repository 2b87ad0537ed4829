/*
 * Decides whether a moment falls inside any timescope in a list. Each Timescope is converted by
 * the shared parser into an AvailableRange. The moment must pass three inclusive tests against
 * that same range: its date span, its weekday span and its daily hours. An empty list means no
 * restriction and yields true; otherwise at least one range must match. isAvailableNow adds a
 * switch that skips the check and falls back to the current time when none is given.
 */
package app.util.schedule;

import com.meldelia.levelup.core.model.hours.Day;
import com.meldelia.levelup.core.model.hours.TimeOfDay;
import com.meldelia.levelup.core.model.ixletra.Timescope;

import common.time.DateFactory;
import d.k.a.a.f.g.i_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class AvailabilityChecker {
    public static final AvailabilityChecker INSTANCE = null;
    /**
     * Shared by every call, so all checks use the same formatter instances inside the parser.
     */
    public static final AvailableRangeParser PARSER = new AvailableRangeParser();

    /**
     * With checkTimescopes false the result is always true; a null timeMillis means the current
     * time.
     */
    public static final boolean isAvailableNow(boolean checkTimescopes, Long timeMillis, List<Timescope> timeScopes) {
        boolean isAvailableAt;
        // This null check runs before the switch, so a null list throws even when checking is
        // turned off.
        if (timeScopes == null) {
            Intrinsics.checkNotNullParameter(timeScopes, "timeScopes");
            throw null;
        }
        if (checkTimescopes) {
            if (timeMillis != null) {
                long longValue = timeMillis.longValue();
                AvailabilityChecker availabilityChecker = INSTANCE;
                isAvailableAt = isAvailableAt(timeScopes, new Date(longValue));
            } else {
                AvailabilityChecker availabilityChecker = INSTANCE;
                Date now = DateFactory.now();
                Intrinsics.checkExpressionValueIsNotNull(now, "DateFactory.now()");
                isAvailableAt = isAvailableAt(timeScopes, now);
            }
            if (!isAvailableAt) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isAvailableAt(List<Timescope> timescopes, Date currentTime) {
        if (timescopes == null) {
            Intrinsics.checkNotNullParameter(timescopes, "timescopes");
            throw null;
        } else if (currentTime != null) {
            boolean hasTimescopes = !timescopes.isEmpty();
            boolean available = true;
            if (hasTimescopes) {
                // All timescopes are parsed before any is tested, so one malformed entry throws
                // even when an earlier one would match.
                ArrayList ranges = new ArrayList(i_2.a(timescopes, 10));
                for (Timescope timescope : timescopes) {
                    ranges.add(PARSER.toAvailableRange(timescope));
                }
                boolean matched = false;
                if (!ranges.isEmpty()) {
                    Iterator it = ranges.iterator();
                    // The loop stops at the first range that matches.
                    while (!matched && it.hasNext()) {
                        AvailableRange availableRange = (AvailableRange) it.next();
                        long startMillis = availableRange.dateRange.start.getTime();
                        long endMillis = availableRange.dateRange.end.getTime();
                        long nowMillis = currentTime.getTime();
                        // Both ends are inclusive, so the exact start and end milliseconds count
                        // as inside.
                        if (startMillis <= nowMillis && endMillis >= nowMillis) {
                            int today = Day.Companion.fromDate(currentTime).getDayOfWeek();
                            int firstDay = availableRange.dayRange.start.getDayOfWeek();
                            int lastDay = availableRange.dayRange.end.getDayOfWeek();
                            boolean dayMatches = false;
                            // A normal span such as Monday to Friday only needs today to lie
                            // between its ends.
                            if (firstDay <= lastDay) {
                                if (firstDay <= today && lastDay >= today) {
                                    dayMatches = true;
                                }
                            } else {
                                // The day range wraps around the end of the week.
                                int saturday = Day.SATURDAY.getDayOfWeek();
                                // This relies on SUNDAY being the lowest weekday value and
                                // SATURDAY the highest. Example: a Friday to Monday span accepts
                                // Sunday through the second test and rejects Wednesday in both.
                                if ((firstDay <= today && saturday >= today) || (Day.SUNDAY.getDayOfWeek() <= today && lastDay >= today)) {
                                    dayMatches = true;
                                }
                            }
                            if (dayMatches) {
                                TimeOfDay opensAt = availableRange.timeRange.getOpensAt();
                                TimeOfDay closesAt = availableRange.timeRange.getClosesAt();
                                TimeOfDay timeOfDay = TimeOfDay.Companion.fromDate(currentTime);
                                // Inclusive on both ends. Hours where opensAt is later than
                                // closesAt never match, because no time is both at or after the
                                // opening and at or before the closing.
                                if (timeOfDay.compareTo(opensAt) >= 0 && timeOfDay.compareTo(closesAt) <= 0) {
                                    matched = true;
                                }
                            }
                        }
                    }
                }
                if (!matched) {
                    available = false;
                }
            }
            return available;
        } else {
            Intrinsics.checkNotNullParameter(currentTime, "currentTime");
            throw null;
        }
    }
}
