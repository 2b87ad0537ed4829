package app.provider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import app.client.core.common.data.provider.AppDatabase;

/**
 * Maps the content provider's Uris to its tables: {@code content://<authority>/<table>} is the
 * whole table, {@code content://<authority>/<table>/<id>} the row with that {@code _id}.
 */
public final class UriRouter {

    @NonNull
    private final String authority;

    @NonNull
    private final Uri baseUri;

    /**
     * @param context used to read the provider's authority.
     */
    public UriRouter(@NonNull final Context context) {
        baseUri = LevelUpContentProvider.getBaseUri(context);
        authority = String.valueOf(baseUri.getAuthority());
    }

    /**
     * @param uri a Uri of the provider.
     * @return the table, MIME type and kind (table or row) of the Uri.
     * @throws IllegalArgumentException if the Uri names no table of the database.
     */
    @NonNull
    public AppUriMatch match(@NonNull final Uri uri) {
        final List<String> segments = uri.getPathSegments();
        if (!authority.equals(uri.getAuthority()) || segments.isEmpty() || segments.size() > 2
                || !AppDatabase.tableNames.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        final String table = segments.get(0);
        final boolean isIdUri = segments.size() == 2;
        if (isIdUri && !isNumber(segments.get(1))) {
            throw new IllegalArgumentException("Not a row id: " + uri);
        }
        final String mimeType = String.format(Locale.US, "%s/vnd.%s.%s",
                isIdUri ? "vnd.android.cursor.item" : "vnd.android.cursor.dir", authority, table);
        return new AppUriMatch(baseUri.buildUpon().appendPath(table).build(), table, mimeType,
                isIdUri);
    }

    private static boolean isNumber(@NonNull final String text) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
