package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.AccessToken;

/**
 * Defines constants related to oauth.
 */
public final class OAuthContract implements BaseColumns {
    public static final Object[] LOCK = new Object[0];

    public static volatile Uri sContentUri;

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     *
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        // Double-checked lazy init. The context is used only while sContentUri is still null.
        Uri localRef = sContentUri;
        if (localRef == null) {
            synchronized (LOCK) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("oauths")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }


    /**
     * Helper for converting access tokens to ContentValues, for ContentResolvers
     * operations.
     *
     * @param token the access token to be converted into ContentValues.
     *
     * @return an attribute-filled ContentValues structure for the OAuth {@link AccessToken
     * access token}.
     */
    public static ContentValues toContentValues(final AccessToken token) {
        // Do NOT put the id column.

        final ContentValues values = new ContentValues(3);

        // Three columns, matching the capacity. _id is left to the table, so each insert adds a
        // row.
        values.put("oauth_token", token.getAccessToken());
        values.put("merchant_id", token.getMerchantId());
        values.put("user_id", token.getUserId());

        return values;
    }
}
