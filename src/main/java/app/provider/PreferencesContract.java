package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines constants and methods related to preferences.
 */
public final class PreferencesContract implements BaseColumns {
    public static final Object[] LOCK = new Object[0];

    public static volatile Uri sContentUri;

    /**
     * The name of the SQL column for the key to a preference (column name is "key").
     */
    public static final String COLUMN_NAME_KEY = "key";

    /**
     * The name of the SQL column for the value of the preference (column name is "value").
     */
    public static final String COLUMN_NAME_VALUE = "value";

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     *
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        // Double-checked lazy init. The context matters only on the call that builds the Uri.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("preferences")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }

    /**
     * Helper for converting key/value pairs to ContentValues, for ContentResolvers
     * operations.
     *
     * @param key key to convert to ContentValues.
     * @param value value to convert to ContentValues.
     *
     * @return Newly allocated ContentValues structure with the given key and value.
     */
    public static ContentValues toContentValues(final String key,
            final String value) {
        // Do NOT put the id column.
        final ContentValues values = new ContentValues(2); // The number of fields in the
                                                               // ContentValues store.

        values.put(PreferencesContract.COLUMN_NAME_KEY, key);
        // Only key and value are put, and _id is left to the table. A null value is stored as SQL
        // NULL.
        values.put(PreferencesContract.COLUMN_NAME_VALUE, value);

        return values;
    }
}
