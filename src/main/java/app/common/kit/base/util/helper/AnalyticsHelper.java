package app.common.kit.base.util.helper;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import d.k.a.a.f.g.i_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.core.units.DistanceUnit;

/**
 * The app's general helpers, shared by its screens: finding views, building intents from the
 * actions held in string resources, naming bundle keys, small preference and content provider
 * operations, dates and text. Helpers tied to one feature extend this class.
 */
public class AnalyticsHelper {

    /**
     * The preferences file of the app's simple flags.
     */
    public static final String PREFERENCES_NAME = "com.meldelia.levelup.core.storage_preferences";

    /**
     * Stored dates: UTC, so that their text sorts in time order.
     */
    private static final String STORED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The server's ISO 8601 dates, with and without fractions of a second.
     */
    private static final String[] SERVER_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    /**
     * A placeholder of a format string: {@code %s}, {@code %1$s}, {@code %d}, ... or {@code %%}.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([-#+ 0,(]*\\d*(?:\\.\\d+)?[a-zA-Z%])");

    protected AnalyticsHelper() {
    }

    // ---------------------------------------------------------------------------------- Views

    /**
     * @return the view with the id under the root, or null if there is none (or no root).
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(@Nullable final View root, @IdRes final int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    /**
     * @param number a whole number, as text.
     * @return the English ordinal suffix of the number: "st" for 1 and 21, "nd" for 2, "rd" for
     * 3, "th" for 4 and for 11 to 13 (and for text that is not a number).
     */
    @NonNull
    public static String ordinalSuffix(@NonNull final String number) {
        try {
            return i_2.b(Integer.parseInt(number.trim()));
        } catch (final NumberFormatException e) {
            return "th";
        }
    }

    /**
     * Same as {@link #findView(View, int)}.
     */
    @Nullable
    public static <T extends View> T findViewById(@Nullable final View root, @IdRes final int id) {
        return findView(root, id);
    }

    /**
     * Same as {@link #requireView(View, int)}.
     */
    @NonNull
    public static <T extends View> T viewById(@NonNull final View root, @IdRes final int id) {
        return requireView(root, id);
    }

    /**
     * @return the view with the id under the root.
     * @throws IllegalStateException if the layout lacks it.
     */
    @NonNull
    public static <T extends View> T requireView(@NonNull final View root, @IdRes final int id) {
        final T view = findView(root, id);
        if (view == null) {
            throw new IllegalStateException(missingViewMessage(root.getResources(), id));
        }
        return view;
    }

    /**
     * @return the view with the id in the activity's content.
     * @throws IllegalStateException if the layout lacks it.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends View> T requireView(@NonNull final Activity activity,
            @IdRes final int id) {
        final View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalStateException(missingViewMessage(activity.getResources(), id));
        }
        return (T) view;
    }

    /**
     * Same as {@link #requireView(View, int)}.
     */
    @NonNull
    public static <T extends View> T getRequiredView(@NonNull final View root, @IdRes final int id) {
        return requireView(root, id);
    }

    /**
     * Same as {@link #requireView(View, int)}.
     */
    @NonNull
    public static <T extends View> T requireViewById(@NonNull final View root,
            @IdRes final int id) {
        return requireView(root, id);
    }

    /**
     * Same as {@link #requireView(View, int)}.
     */
    @NonNull
    public static <T extends View> T findRequiredView(@NonNull final View root,
            @IdRes final int id) {
        return requireView(root, id);
    }

    /**
     * Same as {@link #requireView(View, int)}.
     */
    @NonNull
    public static <T extends View> T findRequiredViewById(@NonNull final View root,
            @IdRes final int id) {
        return requireView(root, id);
    }

    @NonNull
    private static String missingViewMessage(@NonNull final Resources resources, final int id) {
        String name;
        try {
            name = resources.getResourceName(id);
        } catch (final Resources.NotFoundException e) {
            name = "0x" + Integer.toHexString(id);
        }
        return String.format(Locale.US, "%s is missing in this layout.", name);
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void hideKeyboard(@Nullable final View view) {
        if (view != null) {
            final InputMethodManager manager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showKeyboard(@Nullable final View view) {
        if (view != null) {
            view.requestFocus();
            final InputMethodManager manager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Runs the action when the field's keyboard action (next, done, go, ...) or enter is pressed.
     */
    public static void setEditorAction(@NonNull final TextView field,
            @NonNull final Runnable action) {
        field.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_NULL || event == null
                    || event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                action.run();
                return true;
            }
            return false;
        });
    }

    // -------------------------------------------------------------------------------- Intents

    /**
     * @return an intent for the action, limited to this app's own activities (the manifest
     * declares each activity under its action).
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context, @NonNull final String action) {
        return new Intent(action).setPackage(context.getPackageName());
    }

    /**
     * @return an intent for the action held by the string resource.
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context,
            @StringRes final int actionResId) {
        return createIntent(context, context.getString(actionResId));
    }

    /**
     * Same as {@link #createIntent(Context, String)}.
     */
    @NonNull
    public static Intent getActionIntent(@NonNull final Context context,
            @NonNull final String action) {
        return createIntent(context, action);
    }

    /**
     * Same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent getActionIntentFromRes(@NonNull final Context context,
            @StringRes final int actionResId) {
        return createIntent(context, actionResId);
    }

    /**
     * Same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent getActivityIntent(@NonNull final Context context,
            @StringRes final int actionResId) {
        return createIntent(context, actionResId);
    }

    /**
     * Same as {@link #createIntent(Context, String)}.
     */
    @NonNull
    public static Intent getActivityStartIntent(@NonNull final Context context,
            @NonNull final String action) {
        return createIntent(context, action);
    }

    /**
     * Same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent getActivityStartIntent(@NonNull final Context context,
            @StringRes final int actionResId) {
        return createIntent(context, actionResId);
    }

    /**
     * Same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent createActionIntent(@NonNull final Context context,
            @StringRes final int actionResId) {
        return createIntent(context, actionResId);
    }

    /**
     * Same as {@link #createIntent(Context, int)}.
     */
    @NonNull
    public static Intent createIntentFromRes(@NonNull final Context context,
            @StringRes final int actionResId) {
        return createIntent(context, actionResId);
    }

    /**
     * Same as {@link #createIntent(Context, String)}.
     */
    @NonNull
    public static Intent createActivityIntent(@NonNull final Context context,
            @NonNull final String action) {
        return createIntent(context, action);
    }

    /**
     * Starts the intent's activity as the only one of a new task, leaving the given activity
     * (and everything below it).
     */
    public static void startActivityFrom(@NonNull final Activity activity,
            @NonNull final Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * @param context any context.
     * @return the id at the API of the app the context belongs to, whose data lists show.
     */
    public static long forContext(@NonNull final Context context) {
        return i_2.a(context);
    }

    // ----------------------------------------------------------------------------------- Keys

    /**
     * @return a key of the class for bundles and preferences: the class name and the name.
     */
    @NonNull
    public static String key(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + "." + name;
    }

    /** Same as {@link #key}. */
    @NonNull
    public static String getKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return key(owner, name);
    }

    /** Same as {@link #key}. */
    @NonNull
    public static String buildKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return key(owner, name);
    }

    /** Same as {@link #key}. */
    @NonNull
    public static String createKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return key(owner, name);
    }

    /**
     * @return the key of a fragment argument of the class.
     */
    @NonNull
    public static String argumentKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + ".arg." + name;
    }

    /** Same as {@link #argumentKey}. */
    @NonNull
    public static String getArgumentKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return argumentKey(owner, name);
    }

    /** Same as {@link #argumentKey}. */
    @NonNull
    public static String arg(@NonNull final Class<?> owner, @NonNull final String name) {
        return argumentKey(owner, name);
    }

    /** Same as {@link #argumentKey}. */
    @NonNull
    public static String argKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return argumentKey(owner, name);
    }

    /** Same as {@link #argumentKey}. */
    @NonNull
    public static String keyArg(@NonNull final Class<?> owner, @NonNull final String name) {
        return argumentKey(owner, name);
    }

    /**
     * @return the key of a saved instance state value of the class.
     */
    @NonNull
    public static String stateKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + ".state." + name;
    }

    /** Same as {@link #stateKey}: the saved-state key of a field of the class. */
    @NonNull
    public static String getFieldKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return stateKey(owner, name);
    }

    /**
     * @param context any context.
     * @return the app's id at the API, which the app's location lists are asked for.
     */
    public static long getFlowId(@NonNull final Context context) {
        return d.k.a.a.f.g.i_2.a(context);
    }

    /** Same as {@link #stateKey}: the saved-state key of a field of the class. */
    @NonNull
    public static String buildFieldKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return stateKey(owner, name);
    }

    /** Same as {@link #stateKey}. */
    @NonNull
    public static String getStateKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return stateKey(owner, name);
    }

    /** Same as {@link #stateKey}. */
    @NonNull
    public static String savedStateKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return stateKey(owner, name);
    }

    /** Same as {@link #stateKey}. */
    @NonNull
    public static String createStateKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return stateKey(owner, name);
    }

    /**
     * @return the key of an intent extra of the class.
     */
    @NonNull
    public static String extraKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + ".extra." + name;
    }

    /**
     * @return the text with its HTML markup applied (for messages that may hold markup).
     */
    @NonNull
    public static Spanned compat(@NonNull final String html) {
        return com.toolkit.common.base.view.helper.FragmentHelper.fromHtml(html);
    }

    /** Same as {@link #extraKey}. */
    @NonNull
    public static String extra(@NonNull final Class<?> owner, @NonNull final String name) {
        return extraKey(owner, name);
    }

    /** Same as {@link #extraKey}. */
    @NonNull
    public static String getExtraKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return extraKey(owner, name);
    }

    /** Same as {@link #extraKey}. */
    @NonNull
    public static String createExtraKey(@NonNull final Class<?> owner,
            @NonNull final String name) {
        return extraKey(owner, name);
    }

    // ---------------------------------------------------------------------------- Preferences

    @NonNull
    private static SharedPreferences preferences(@NonNull final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored flag, or the default if it was never stored.
     */
    public static boolean getBooleanPreference(@NonNull final Context context,
            @NonNull final String key, final boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    /** Same as {@link #getBooleanPreference}. */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        return getBooleanPreference(context, key, defaultValue);
    }

    /**
     * Stores the flag.
     */
    public static void putBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the text.
     */
    public static void putString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    // -------------------------------------------------------------------------------- The app

    /**
     * @return the version code of the installed app, which the server's app constants are
     * requested for.
     */
    public static long getVersionCode(@NonNull final Context context) {
        try {
            final PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /** Same as {@link #getVersionCode}. */
    public static long getAppVersion(@NonNull final Context context) {
        return getVersionCode(context);
    }

    /** Same as {@link #getVersionCode}. */
    public static long getUserId(@NonNull final Context context) {
        return getVersionCode(context);
    }

    /** Same as {@link #getVersionCode}. */
    public static long getAccountId(@NonNull final Context context) {
        return getVersionCode(context);
    }

    /** Same as {@link #getVersionCode}. */
    public static long getRequestId(@NonNull final Context context) {
        return getVersionCode(context);
    }

    // ------------------------------------------------------------------------ Content provider

    /**
     * Puts a value of any kind: null as SQL NULL, text, numbers, flags and bytes as they are,
     * other serializable values (lists, maps) as their serialized bytes.
     */
    public static void putValue(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else if (value instanceof Serializable) {
            values.put(key, serialize((Serializable) value));
        } else {
            throw new IllegalArgumentException(key + " holds a value that cannot be stored: "
                    + value.getClass().getName());
        }
    }

    /**
     * @return the value's Java serialization.
     */
    @NonNull
    public static byte[] serialize(@NonNull final Serializable value) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (final IOException e) {
            throw new IllegalArgumentException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Updates the rows whose key column holds the values' key, or inserts the values when there
     * are none. An empty key column stands for a table of one row: every row is updated.
     *
     * @return the number of rows written.
     */
    public static int insertOrUpdate(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        final String selection;
        final String[] selectionArgs;
        if (TextUtils.isEmpty(keyColumn)) {
            selection = null;
            selectionArgs = null;
        } else {
            selection = String.format(Locale.US, "\"%s\" = ?", keyColumn);
            selectionArgs = new String[] {values.getAsString(keyColumn)};
        }
        final int updated = context.getContentResolver().update(uri, values, selection,
                selectionArgs);
        if (updated > 0) {
            return updated;
        }
        return context.getContentResolver().insert(uri, values) == null ? 0 : 1;
    }

    /** Same as {@link #insertOrUpdate}. */
    public static int insert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        return insertOrUpdate(context, uri, values, keyColumn);
    }

    /** Same as {@link #insertOrUpdate}. */
    public static int upsert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        return insertOrUpdate(context, uri, values, keyColumn);
    }

    /** Same as {@link #insertOrUpdate}. */
    public static int logInsert(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        return insertOrUpdate(context, uri, values, keyColumn);
    }

    /**
     * Applies the operations in one batch of the provider of the authority.
     *
     * @throws IllegalStateException if the provider refuses the batch.
     */
    public static void applyBatch(@NonNull final Context context, @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations) {
        try {
            context.getContentResolver().applyBatch(authority, operations);
        } catch (final RemoteException | OperationApplicationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the two selections joined with AND; either may be empty.
     */
    @Nullable
    public static String appendWhereClause(@Nullable final String selection,
            @Nullable final String clause) {
        if (TextUtils.isEmpty(selection)) {
            return clause;
        }
        if (TextUtils.isEmpty(clause)) {
            return selection;
        }
        return "(" + selection + ") AND (" + clause + ")";
    }

    /**
     * @return the first arguments followed by the second; either may be null.
     */
    @Nullable
    public static String[] concatArgs(@Nullable final String[] first,
            @Nullable final String[] second) {
        if (first == null || first.length == 0) {
            return second;
        }
        if (second == null || second.length == 0) {
            return first;
        }
        final String[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * @return the error to throw from the constructor of a class that holds only static members.
     */
    @NonNull
    public static UnsupportedOperationException createException(@NonNull final Class<?> owner) {
        return new UnsupportedOperationException(owner.getName() + " cannot be instantiated");
    }

    /**
     * @param text a text, or null.
     * @return true when it is null or has no characters.
     */
    public static boolean isEmpty(@Nullable final CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return whether the cursor is null or has no rows.
     */
    public static boolean isEmpty(@Nullable final Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    // ---------------------------------------------------------------------------------- Dates

    /**
     * @return the date as stored in the database (UTC, sorting in time order).
     */
    @NonNull
    public static String formatDate(@NonNull final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat(STORED_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Parses an ISO 8601 date of the server; a date without an offset is read in UTC.
     */
    @NonNull
    public static Date parseDate(@NonNull final String text) throws ParseException {
        return parseDate(text, TimeZone.getTimeZone("UTC"));
    }

    /**
     * Parses an ISO 8601 date of the server (or a stored date); a date without an offset is read
     * in the given time zone.
     */
    @NonNull
    public static Date parseDate(@NonNull final String text, @NonNull final TimeZone timeZone)
            throws ParseException {
        final String normalized = text.endsWith("Z")
                ? text.substring(0, text.length() - 1) + "+00:00" : text;
        ParseException failure = null;
        for (final String pattern : SERVER_DATE_FORMATS) {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(timeZone);
            format.setLenient(false);
            try {
                final java.text.ParsePosition position = new java.text.ParsePosition(0);
                final Date date = format.parse(normalized, position);
                if (date != null && position.getIndex() == normalized.length()) {
                    return date;
                }
                failure = new ParseException("Unparseable date: " + text,
                        Math.max(position.getErrorIndex(), 0));
            } catch (final IllegalArgumentException e) {
                failure = new ParseException("Unparseable date: " + text, 0);
            }
        }
        throw failure;
    }

    // ----------------------------------------------------------------------------------- Text

    /**
     * @return whether the text is null or empty.
     */
    public static boolean isNullOrEmpty(@Nullable final CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return the text as a char sequence, null as empty.
     */
    @NonNull
    public static CharSequence toCharSequence(@Nullable final Object text) {
        if (text == null) {
            return "";
        }
        return text instanceof CharSequence ? (CharSequence) text : text.toString();
    }

    /**
     * Formats the string resource with the arguments, each argument styled with the style of the
     * same index (a null style leaves it plain).
     */
    @NonNull
    public static CharSequence format(@NonNull final Context context, @StringRes final int formatRes,
            @NonNull final Object[] args, @NonNull final CharacterStyle[] styles) {
        final String template = context.getString(formatRes);
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final Matcher matcher = PLACEHOLDER.matcher(template);
        int end = 0;
        int next = 0;
        while (matcher.find()) {
            builder.append(template, end, matcher.start());
            end = matcher.end();
            final String conversion = matcher.group(2);
            if ("%".equals(conversion)) {
                builder.append('%');
                continue;
            }
            final int index = matcher.group(1) != null
                    ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            final Object arg = index < args.length ? args[index] : null;
            final CharSequence text = arg instanceof CharSequence && "s".equals(conversion)
                    ? (CharSequence) arg
                    : String.format(Locale.getDefault(), "%" + conversion, arg);
            final int start = builder.length();
            builder.append(text);
            if (index < styles.length && styles[index] != null) {
                builder.setSpan(CharacterStyle.wrap(styles[index]), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(template, end, template.length());
        return builder;
    }

    /**
     * @return the callout of a button: the given callout text, or the generic callout
     * ({@code resIds[0]}) when there is none, put in the button's format ({@code resIds[1]}).
     */
    @NonNull
    public static CharSequence formatCallout(@NonNull final Context context,
            @NonNull final int[] resIds, @Nullable final String calloutText) {
        final String callout = TextUtils.isEmpty(calloutText)
                ? context.getString(resIds[0]) : calloutText;
        return context.getString(resIds[1], callout);
    }

    /**
     * @return the distance (in meters) as text in the unit, for example "1.2 mi".
     */
    @NonNull
    public static String formatDistance(@NonNull final Resources resources, final float meters,
            @NonNull final DistanceUnit unit) {
        return unit.format(resources, meters);
    }

    /** Same as {@link #formatDistance(Resources, float, DistanceUnit)}. */
    @NonNull
    public static String formatDistance(@NonNull final Resources resources, final double meters,
            @NonNull final DistanceUnit unit) {
        return formatDistance(resources, (float) meters, unit);
    }

    // ---------------------------------------------------------------------------- Collections

    /**
     * @return the index of the first element equal to the value, or -1.
     */
    public static <T> int indexOf(@Nullable final T[] array, @Nullable final T value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @return an unmodifiable list of the elements.
     */
    @NonNull
    @SafeVarargs
    public static <T> List<T> listOf(final T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /**
     * @return a lazy value computed by the initializer on first use.
     */
    @NonNull
    public static <T> Lazy<T> lazy(@NonNull final Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    // ------------------------------------------------------------------------ List item diffs

    /**
     * Default identity of list items: equal items are the same item.
     */
    public static boolean isSameItem(@NonNull final Object item, @Nullable final Object other) {
        return item.equals(other);
    }

    /** Same as {@link #isSameItem}. */
    public static boolean areItemsSame(@NonNull final Object item, @Nullable final Object other) {
        return isSameItem(item, other);
    }

    /**
     * Default content comparison of list items: equal items have the same content.
     */
    public static boolean isSameContent(@NonNull final Object item, @Nullable final Object other) {
        return item.equals(other);
    }

    /** Same as {@link #isSameContent}. */
    public static boolean hasSameContent(@NonNull final Object item, @Nullable final Object other) {
        return isSameContent(item, other);
    }

    /** Same as {@link #isSameContent}. */
    public static boolean isContentSame(@NonNull final Object item, @Nullable final Object other) {
        return isSameContent(item, other);
    }

    /** Same as {@link #isSameContent}. */
    public static boolean areContentsSame(@NonNull final Object item,
            @Nullable final Object other) {
        return isSameContent(item, other);
    }

    /**
     * Shows the image of {@code source} in {@code imageView} with the fetcher.
     */
    public static void loadImage(@NonNull final android.widget.ImageView imageView,
            @NonNull final app.resources.strings.image.ImageSource source,
            @NonNull final app.resources.strings.image.ImageFetcher fetcher) {
        fetcher.fetch(imageView, source);
    }
    /**
     * @return the number of calendar days from today to {@code date} in the default time zone: 0
     * today, 1 tomorrow, -1 yesterday.
     */
    public static int daysFromToday(@NonNull final Date date) {
        return app.analytics.AnalyticsHelper.daysFromToday(date, null);
    }

    /**
     * @return the soonest ready time as offered first in a list: ASAP, today at its time (e.g.
     * "ASAP (Today 4:05 PM)").
     */
    @NonNull
    public static String getAsapDisplayString(@NonNull final Resources resources,
            @NonNull final Date date) {
        return resources.getString(
                app.resources.strings.StringResourceIds.levelup_order_ahead_review_order_ready_time_asap_wrapper,
                resources.getString(
                        app.resources.strings.StringResourceIds.levelup_order_ahead_review_order_ready_time_today,
                        getAsapTimeDisplayString(resources, date)));
    }

    /**
     * @return the time of day of the soonest ready time (e.g. "4:05 PM").
     */
    @NonNull
    public static String getAsapTimeDisplayString(@NonNull final Resources resources,
            @NonNull final Date date) {
        return new SimpleDateFormat(resources.getString(
                app.resources.strings.StringResourceIds.levelup_ready_time_picker_time_format),
                Locale.getDefault()).format(date);
    }
}
