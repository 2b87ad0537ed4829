package network.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import levelup.resources.library.LibraryStringResources;

/**
 * Gives a request the access token stored on this device, and the id of its user: the newest row
 * of the {@code oauths} table of the app's content provider (the table that log-in and sign-up
 * write). A request built with one sends the token; a request built without one sends none.
 */
public class CacheRetriever implements Parcelable {

    /** Table of the stored access tokens. */
    public static final String TABLE_OAUTHS = "oauths";

    /** Column holding the token itself. */
    public static final String COLUMN_OAUTH_TOKEN = "oauth_token";

    /** Column holding the id of the token's user. */
    public static final String COLUMN_USER_ID = "user_id";

    public static final Parcelable.Creator<CacheRetriever> CREATOR =
            new Parcelable.Creator<CacheRetriever>() {
                @Override
                public CacheRetriever createFromParcel(final Parcel in) {
                    return new CacheRetriever();
                }

                @Override
                public CacheRetriever[] newArray(final int size) {
                    return new CacheRetriever[size];
                }
            };

    public CacheRetriever() {
    }

    /**
     * Reads the stored access token. Queries the content provider, so call it off the main
     * thread.
     *
     * @return the token, or null if nobody is logged in.
     */
    @Nullable
    public String getAccessToken(@NonNull final Context context) {
        return readNewest(context, COLUMN_OAUTH_TOKEN);
    }

    /**
     * Reads the id of the user the stored access token belongs to. Queries the content provider,
     * so call it off the main thread.
     *
     * @return the user id, or null if nobody is logged in.
     */
    @Nullable
    public Long getUserId(@NonNull final Context context) {
        final String userId = readNewest(context, COLUMN_USER_ID);
        return userId == null ? null : Long.valueOf(userId);
    }

    @Nullable
    private static String readNewest(@NonNull final Context context, @NonNull final String column) {
        final Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getString(
                        LibraryStringResources.levelup_content_provider_authority))
                .appendPath(TABLE_OAUTHS)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { column },
                null, null, "_id DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // No state: the token is read anew for each request.
    }
}
