package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.WebLink;

/**
 * Uri of the `web_link` table (the links of locations).
 */
public final class WebLinkUris implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "web_link";

    private static volatile Uri sContentUri;

    private WebLinkUris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `web_link` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (WebLinkUris.class) {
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
     * @param link a web link.
     * @return its row of the `web_link` table, without the location id (the caller adds it).
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final WebLink link) {
        final ContentValues values = new ContentValues();
        values.put("web_link_type_id", link.getWebLinkTypeId());
        values.put("title", link.getTitle());
        values.put("web_url", link.getWebUrl());
        return values;
    }
}
