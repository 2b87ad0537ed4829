package app.shared.android.core.format.time;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats order ready times, and the small list helpers the menu landing's mapper uses.
 */
public final class ReadyTimeUtils {

    private ReadyTimeUtils() {
    }

    /**
     * @param withDay whether the day ("Mon") comes before the time.
     * @param location the store, whose time zone the time is shown in (the device's when null).
     * @return the ready time, e.g. "Mon 12:30 PM".
     */
    @NonNull
    public static String getReadyTimeString(@NonNull final Resources resources,
            @NonNull final Date readyTime, final boolean withDay,
            @Nullable final Location location) {
        final SimpleDateFormat format = new SimpleDateFormat(withDay ? "EEE h:mm a" : "h:mm a",
                Locale.US);
        if (location != null && location.getTimeZone() != null) {
            format.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
        }
        return format.format(readyTime);
    }

    /** @return the iterable's size if it is a collection, else the given default. */
    public static int collectionSizeOrDefault(@NonNull final Iterable<?> iterable,
            final int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /** @return a list holding the one element. */
    @NonNull
    public static <T> List<T> listOf(final T element) {
        return Collections.singletonList(element);
    }
}
