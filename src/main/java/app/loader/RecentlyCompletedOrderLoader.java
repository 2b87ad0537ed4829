/*
 * Loads the most recently completed order from its content URI, querying every row and column in
 * the provider's default order and parsing the cursor with the order's cursor factory. The class
 * is not final, so a subclass can override the query hook or emptyResult; without that, an empty
 * cursor yields null.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.RecentlyCompletedOrderCursorFactory;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;

import app.provider.RecentlyCompletedOrderContract;

/**
 * Loader of RecentlyCompletedOrder models.
 */
public class RecentlyCompletedOrderLoader extends CursorLoader {

    /**
     * Create this loader.
     * @param context context to pull default configuration from
     */
    public RecentlyCompletedOrderLoader(@NonNull final Context context) {
        super(context, RecentlyCompletedOrderContract.getContentUri(context));
    }

    @NonNull
    @Override
    public RecentlyCompletedOrder parseCursor(@NonNull final Cursor cursor) {
        return new RecentlyCompletedOrderCursorFactory(getContext()).from(cursor);
    }
}
