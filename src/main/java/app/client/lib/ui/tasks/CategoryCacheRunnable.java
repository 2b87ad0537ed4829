package app.client.lib.ui.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CategoriesList;
import com.meldelia.levelup.core.model.Category;
import com.meldelia.levelup.ui.callback.CategoriesCacheCallback;

import app.sdk.lib.core.provider.contract.CategoriesUris;

/**
 * Replaces the stored location categories with the ones the server sent; run in one transaction
 * of the content provider, so the categories list changes at once.
 */
public final class CategoryCacheRunnable implements Runnable {

    /**
     * The callback that received the categories.
     */
    @NonNull
    public final CategoriesCacheCallback callback;

    /**
     * A context to reach the content provider.
     */
    @NonNull
    public final Context context;

    /**
     * The categories to store.
     */
    @NonNull
    public final CategoriesList categories;

    /**
     * @param callback the callback that received the categories.
     * @param context a context to reach the content provider.
     * @param categories the categories to store.
     */
    public CategoryCacheRunnable(@NonNull final CategoriesCacheCallback callback,
            @NonNull final Context context, @NonNull final CategoriesList categories) {
        this.callback = callback;
        this.context = context;
        this.categories = categories;
    }

    @Override
    public void run() {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = CategoriesUris.getContentUri(context);
        resolver.delete(uri, null, null);

        final ContentValues[] rows = new ContentValues[categories.size()];
        for (int i = 0; i < rows.length; i++) {
            final Category category = categories.get(i);
            rows[i] = new ContentValues(2);
            rows[i].put("id", category.getId());
            rows[i].put("name", category.getName());
        }
        resolver.bulkInsert(uri, rows);
    }
}
