package app.main.core.sdk.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.provider.PreferencesContract;

/**
 * The app's stored settings: text values by key in the preferences table of the app's content
 * provider, where loaders observe them (for example the PIN and its attempt count).
 */
public final class SettingsStore {

    private static final String SELECTION = "\"" + PreferencesContract.COLUMN_NAME_KEY + "\" = ?";

    private SettingsStore() {
    }

    /**
     * @return the stored text of the key, or the default when it has none.
     */
    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        try (Cursor cursor = context.getContentResolver().query(
                PreferencesContract.getContentUri(context),
                new String[] {PreferencesContract.COLUMN_NAME_VALUE}, SELECTION,
                new String[] {key}, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return defaultValue;
    }

    /**
     * @return the stored flag of the key, or the default when it has none.
     */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        final String value = getString(context, key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * @return the stored number of the key, or the default when it has none.
     */
    public static long getLong(@NonNull final Context context, @NonNull final String key,
            final long defaultValue) {
        final String value = getString(context, key, null);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (final NumberFormatException e) {
                // Not a number: the default applies.
            }
        }
        return defaultValue;
    }

    /**
     * Stores the text under the key, replacing any earlier value.
     *
     * @param blocking true to write before returning, false to write on a background thread.
     */
    public static void putString(@NonNull final Context context, final boolean blocking,
            @NonNull final String key, @Nullable final String value) {
        final Context appContext = context.getApplicationContext();
        run(blocking, () -> write(appContext, key, value));
    }

    /** Same as {@link #putString}. */
    public static void setString(@NonNull final Context context, final boolean blocking,
            @NonNull final String key, @Nullable final String value) {
        putString(context, blocking, key, value);
    }

    /** Same as {@link #putString}. */
    public static void saveValue(@NonNull final Context context, final boolean blocking,
            @NonNull final String key, @Nullable final String value) {
        putString(context, blocking, key, value);
    }

    /**
     * Stores the number under the key.
     */
    public static void putLong(@NonNull final Context context, final boolean blocking,
            @NonNull final String key, final long value) {
        putString(context, blocking, key, Long.toString(value));
    }

    /**
     * Stores the flag under the key.
     */
    public static void putBoolean(@NonNull final Context context, final boolean blocking,
            @NonNull final String key, final boolean value) {
        putString(context, blocking, key, Boolean.toString(value));
    }

    /**
     * Removes the key and its value.
     */
    public static void remove(@NonNull final Context context, final boolean blocking,
            @NonNull final String key) {
        final Context appContext = context.getApplicationContext();
        run(blocking, () -> appContext.getContentResolver().delete(
                PreferencesContract.getContentUri(appContext), SELECTION, new String[] {key}));
    }

    private static void write(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = PreferencesContract.getContentUri(context);
        final ContentValues values = PreferencesContract.toContentValues(key, value);
        if (resolver.update(uri, values, SELECTION, new String[] {key}) == 0) {
            resolver.insert(uri, values);
        }
    }

    private static void run(final boolean blocking, @NonNull final Runnable write) {
        if (blocking) {
            write.run();
        } else {
            AsyncTask.SERIAL_EXECUTOR.execute(write);
        }
    }
}
