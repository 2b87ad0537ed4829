package app.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import common.util.AnalyticsHelper;
/**
 * Defines the content URI of the apps table.
 */
public final class AppsContract implements BaseColumns {
    public static volatile Uri sContentUri;

    /**
     * Public, but it always throws, so the class cannot be instantiated and only its static
     * members are usable.
     */
    public AppsContract() {
        throw AnalyticsHelper.createException(AppsContract.class);
    }

    /**
     * Get the table's content URI.
     *
     * @param context Context used to build the content URI.
     *
     * @return the content URI.
     */
    public static Uri getContentUri(final Context context) {
        Uri localRef = sContentUri;
        if (localRef == null) {
            // Locks on the class object rather than on a LOCK field, so any other code that
            // synchronizes on AppsContract.class shares this monitor.
            synchronized (AppsContract.class) {
                localRef = sContentUri;
                if (localRef == null) {
                    localRef = LevelUpContentProvider
                            .getBaseUri(context).buildUpon()
                            .appendPath("apps")
                            .build();
                    sContentUri = localRef;
                }
            }
        }
        return localRef;
    }
}
