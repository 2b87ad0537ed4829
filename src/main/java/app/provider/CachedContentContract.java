package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meldelia.levelup.core.util.DateUtils;

import java.util.Date;

/**
 * Uri and row values of the `last_updates` table: when each cached query (a Uri with its selection) was last refreshed from the API. A row for a query means it was fetched, even if that gave no rows (e.g. a user without a payment token is not payment eligible).
 */
public final class CachedContentContract implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "last_updates";

    private static volatile Uri sContentUri;

    private CachedContentContract() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `last_updates` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (CachedContentContract.class) {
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
     * @param uri the cached content's Uri.
     * @param selection its selection, or null.
     * @param selectionArgs the selection's arguments, or null.
     * @return the `content_id` that names the query, e.g.
     * {@code content://.../payment_tokens?id = ?[7]}.
     */
    @NonNull
    public static String getContentIdFromUri(@NonNull final Uri uri,
            @Nullable final String selection, @Nullable final String[] selectionArgs) {
        final StringBuilder id = new StringBuilder(uri.toString());
        if (!TextUtils.isEmpty(selection)) {
            id.append('?').append(selection);
        }
        if (selectionArgs != null && selectionArgs.length > 0) {
            id.append('[').append(TextUtils.join(",", selectionArgs)).append(']');
        }
        return id.toString();
    }

    /**
     * @param uri the cached content's Uri.
     * @param selection its selection, or null.
     * @param selectionArgs the selection's arguments, or null.
     * @param updatedAt when it was refreshed.
     * @return the row recording that refresh.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Uri uri,
            @Nullable final String selection, @Nullable final String[] selectionArgs,
            @NonNull final Date updatedAt) {
        final ContentValues values = new ContentValues(2);
        values.put("content_id", getContentIdFromUri(uri, selection, selectionArgs));
        values.put("updated_at", DateUtils.formatDate(updatedAt));
        return values;
    }
}
