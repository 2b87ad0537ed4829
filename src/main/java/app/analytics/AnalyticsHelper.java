package app.analytics;

import com.meldelia.levelup.core.model.MonetaryValue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The app's small shared helpers for views, intents, locations, dates and stored values (the code
 * names this class in several packages; this is the one copy).
 */
public final class AnalyticsHelper {

    /** A fix older than this is beaten by any newer one. */
    private static final long SIGNIFICANT_AGE_MILLIS = TimeUnit.MINUTES.toMillis(2);

    /** A fix whose accuracy is worse than the current one by more than this is not taken. */
    private static final float SIGNIFICANT_ACCURACY_LOSS_METERS = 200f;

    private static final String[] ISO_DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * The device location source that {@code LastLocationLoader} takes in place of the system's
     * location manager when set; null otherwise.
     */
    @Nullable
    public static volatile app.location.LocationSource testLocationSource;

    private AnalyticsHelper() {
    }

    /**
     * @return the view with id {@code id} under {@code root}.
     * @throws IllegalStateException if there is none.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(@NonNull final View root, @IdRes final int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("No view with id " + id + " in " + root);
        }
        return (T) view;
    }

    /** Same as {@link #findView(View, int)}. */
    @NonNull
    public static View getRequiredView(@NonNull final View root, @IdRes final int id) {
        return findView(root, id);
    }

    /** Hides the soft keyboard that is shown for {@code view}'s window, if any. */
    public static void hideKeyboard(@NonNull final View view) {
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decides whether {@code location} is a better fix than {@code current}: a much newer fix
     * wins, a much older one loses; otherwise the more accurate one wins, and a newer fix of
     * the same or slightly worse accuracy from the same provider wins too.
     *
     * @return false for a null location, true when there is no current fix.
     */
    public static boolean isBetterLocation(@Nullable final Location location,
                                           @Nullable final Location current) {
        if (location == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        long timeDelta = location.getTime() - current.getTime();
        boolean isSignificantlyNewer = timeDelta > SIGNIFICANT_AGE_MILLIS;
        boolean isSignificantlyOlder = timeDelta < -SIGNIFICANT_AGE_MILLIS;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        }
        if (isSignificantlyOlder) {
            return false;
        }
        float accuracyDelta = location.getAccuracy() - current.getAccuracy();
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > SIGNIFICANT_ACCURACY_LOSS_METERS;
        boolean isFromSameProvider = location.getProvider() == null
                ? current.getProvider() == null
                : location.getProvider().equals(current.getProvider());
        if (isMoreAccurate) {
            return true;
        }
        if (isNewer && !isLessAccurate) {
            return true;
        }
        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    /**
     * @return an intent for the app's activity declared under the action held in the string
     * {@code actionRes} (the {@code levelup_activity_*} strings).
     */
    @NonNull
    public static Intent getActivityIntent(@NonNull final Context context, @StringRes final int actionRes) {
        Intent intent = new Intent(context.getString(actionRes));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /** @return an intent for the app's activity of the given class name. */
    @NonNull
    public static Intent getActivityIntentForClassName(@NonNull final Context context,
                                                       @NonNull final String className) {
        return new Intent().setClassName(context, className);
    }

    /** @return the key of an intent extra named {@code name} of {@code owner}. */
    @NonNull
    public static String extraKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + ".extra_" + name;
    }

    /**
     * Stores {@code list} under {@code key} as a serialized blob (read back with
     * {@code CursorUtils.optSerializable}); a null list stores null.
     */
    public static void putList(@NonNull final ContentValues values, @NonNull final String key,
                               @Nullable final List<?> list) {
        if (list == null) {
            values.putNull(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list instanceof Serializable ? list : new ArrayList<Object>(list));
        } catch (IOException e) {
            throw new IllegalArgumentException("List under " + key + " cannot be serialized", e);
        }
        values.put(key, bytes.toByteArray());
    }

    /**
     * Stores {@code value} under {@code key} as its number of cents; a null value stores null.
     */
    public static void putMonetaryValue(@NonNull final ContentValues values,
                                        @NonNull final String key,
                                        @Nullable final MonetaryValue value) {
        common.util.AnalyticsHelper.putValue(values, key, value);
    }

    /** Default row identity for list items: the same item is an equal item. */
    public static boolean defaultIsSameItem(@NonNull final Object item, @Nullable final Object other) {
        return item.equals(other);
    }

    /** Default row content check for list items: equal items show the same content. */
    public static boolean defaultIsSameContent(@NonNull final Object item, @Nullable final Object other) {
        return item.equals(other);
    }

    /**
     * Parses an ISO 8601 date-time (or date); one without a zone is read in {@code zone}.
     *
     * @throws ParseException if {@code text} is not an ISO 8601 date.
     */
    @NonNull
    public static Date parseIsoDate(@NonNull final String text, @NonNull final TimeZone zone)
            throws ParseException {
        String normalized = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+00:00" : text;
        for (String pattern : ISO_DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(zone);
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(normalized, position);
            if (date != null && position.getIndex() == normalized.length()) {
                return date;
            }
        }
        throw new ParseException("Not an ISO 8601 date: " + text, 0);
    }

    /**
     * @return the number of calendar days from today to {@code date} in {@code zone} (the
     * default zone when null): 0 today, 1 tomorrow, -1 yesterday.
     */
    public static int daysFromToday(@NonNull final Date date, @Nullable final TimeZone zone) {
        TimeZone timeZone = zone != null ? zone : TimeZone.getDefault();
        Calendar today = Calendar.getInstance(timeZone);
        Calendar day = Calendar.getInstance(timeZone);
        day.setTime(date);
        startOfDay(today);
        startOfDay(day);
        long deltaMillis = day.getTimeInMillis() - today.getTimeInMillis()
                + timeZone.getOffset(day.getTimeInMillis()) - timeZone.getOffset(today.getTimeInMillis());
        return (int) Math.round(deltaMillis / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** @return {@code date} as a medium date and short time in the resources' locale. */
    @NonNull
    public static String formatDefault(@NonNull final Resources resources, @NonNull final Date date) {
        Locale locale = resources.getConfiguration().getLocales().get(0);
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale).format(date);
    }

    private static void startOfDay(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
