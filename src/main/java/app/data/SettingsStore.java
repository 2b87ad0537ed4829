package app.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.provider.PreferencesContract;

/**
 * The app's settings (user id, lock password, flags, ...) as key/value text in the content
 * provider's {@code preferences} table, which survives database upgrades. A write replaces the
 * key's value; {@code synchronous} writes finish before the call returns, others run on a
 * background thread.
 */
public final class SettingsStore {

    private static final String KEY_SELECTION = "\"" + PreferencesContract.COLUMN_NAME_KEY + "\" = ?";

    private SettingsStore() {
    }

    /**
     * @param context any context.
     * @param key the setting.
     * @param defaultValue given when the setting is not stored.
     * @return the setting's text.
     */
    @Nullable
    public static String getString(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        final Cursor cursor = context.getContentResolver().query(
                PreferencesContract.getContentUri(context),
                new String[] {PreferencesContract.COLUMN_NAME_VALUE}, KEY_SELECTION,
                new String[] {key}, null);
        if (cursor == null) {
            return defaultValue;
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    /**
     * @param context any context.
     * @param key the setting.
     * @param defaultValue given when the setting is not stored.
     * @return true if the stored text is "true" (in any case).
     */
    public static boolean getBoolean(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        final String value = getString(context, key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Stores a setting's text.
     *
     * @param context any context.
     * @param synchronous true to write before returning.
     * @param key the setting.
     * @param value the text; null removes the setting.
     */
    public static void putString(@NonNull final Context context, final boolean synchronous,
            @NonNull final String key, @Nullable final String value) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final Runnable write = new Runnable() {
            @Override
            public void run() {
                write(appContext, key, value);
            }
        };
        if (synchronous) {
            write.run();
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(write);
        }
    }

    /**
     * Stores a number setting (as its text).
     *
     * @param context any context.
     * @param synchronous true to write before returning.
     * @param key the setting.
     * @param value the number.
     */
    public static void putLong(@NonNull final Context context, final boolean synchronous,
            @NonNull final String key, final long value) {
        putString(context, synchronous, key, Long.toString(value));
    }

    /**
     * Removes a setting.
     *
     * @param context any context.
     * @param synchronous true to write before returning.
     * @param key the setting.
     */
    public static void remove(@NonNull final Context context, final boolean synchronous,
            @NonNull final String key) {
        putString(context, synchronous, key, null);
    }

    private static void write(@NonNull final Context context, @NonNull final String key,
            @Nullable final String value) {
        final Uri uri = PreferencesContract.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        operations.add(ContentProviderOperation.newDelete(uri)
                .withSelection(KEY_SELECTION, new String[] {key}).build());
        if (value != null) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(PreferencesContract.toContentValues(key, value)).build());
        }
        final ContentResolver resolver = context.getContentResolver();
        try {
            resolver.applyBatch(String.valueOf(uri.getAuthority()), operations);
        } catch (final RemoteException | OperationApplicationException e) {
            throw new IllegalStateException("Could not store the setting " + key, e);
        }
    }
}
