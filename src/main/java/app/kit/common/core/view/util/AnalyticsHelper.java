package app.kit.common.core.view.util;

import android.content.res.Resources;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.util.Date;

import app.resources.strings.StringResourceIds;

/**
 * The general helpers, plus the wording of order-ahead ready times.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    protected AnalyticsHelper() {
    }

    /**
     * @return the ready time as shown beside the pickup location: its time, with "Today" when it
     * is today, else its date and time; empty when there is none.
     */
    @NonNull
    public static String formatReadyTime(@NonNull final Resources resources,
            @Nullable final Date readyTime) {
        return readyTime == null ? "" : formatOption(resources, readyTime);
    }

    /**
     * @return the first ready time option, the soonest: "ASAP (time)".
     */
    @NonNull
    public static String formatFirstOption(@NonNull final Resources resources,
            @Nullable final Date readyTime) {
        return resources.getString(
                StringResourceIds.levelup_order_ahead_review_order_ready_time_asap_wrapper,
                formatReadyTime(resources, readyTime));
    }

    /**
     * @return a ready time option: "Today time", or the date and time of another day.
     */
    @NonNull
    public static String formatOption(@NonNull final Resources resources,
            @NonNull final Date readyTime) {
        if (DateUtils.isToday(readyTime.getTime())) {
            return resources.getString(
                    StringResourceIds.levelup_order_ahead_review_order_ready_time_today,
                    DateFormat.getTimeInstance(DateFormat.SHORT).format(readyTime));
        }
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(readyTime);
    }
}
