package app.sdk.lib.core.provider.contract;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.provider.LevelUpContentProvider;

/**
 * Uri of the `categories` table (the categories of locations).
 */
public final class CategoriesUris {

    /**
     * The table's name.
     */
    public static final String TABLE = "categories";

    private CategoriesUris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return LevelUpContentProvider.getBaseUri(context).buildUpon().appendPath(TABLE).build();
    }
}
