package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

/**
 * Uri and row values of the `scans` table: scanned codes and deep links waiting to be handled.
 */
public final class ScanUris implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "scans";

    private static volatile Uri sContentUri;

    private ScanUris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `scans` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (ScanUris.class) {
                uri = sContentUri;
                if (uri == null) {
                    uri = LevelUpContentProvider.getBaseUri(context).buildUpon()
                            .appendPath(TABLE).build();
                    sContentUri = uri;
                }
            }
        }
        return uri;
    }

    /**
     * @param data the scanned text.
     * @return its row.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final String data) {
        final ContentValues values = new ContentValues(1);
        values.put("data", data);
        return values;
    }
}
