package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

/**
 * Uri of the `user_states` table (the user's progress in visit-based campaigns).
 */
public final class UserStateUris implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "user_states";

    private static volatile Uri sContentUri;

    private UserStateUris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `user_states` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (UserStateUris.class) {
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
}
