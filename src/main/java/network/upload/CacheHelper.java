package network.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps, across launches, the page of each paged list that was requested last.
 */
public final class CacheHelper {

    @NonNull
    private final SharedPreferences preferences;

    /**
     * @param context any context.
     */
    public CacheHelper(@NonNull final Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(CacheHelper.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Records the page of a list that was requested last.
     *
     * @param list the list's name.
     * @param uri the page's URI, or null when there are no more pages.
     */
    public void putCurrentUri(@NonNull final String list, @Nullable final Uri uri) {
        preferences.edit().putString(list, uri == null ? null : uri.toString()).apply();
    }
}
