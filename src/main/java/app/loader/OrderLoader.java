package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.cursor.OrderCursorFactory;

import app.provider.OrderContract;

/**
 * {@link CursorLoader} for querying for a single {@link Order}.
 */
public final class OrderLoader extends CursorLoader {

    /**
     * @param context An {@link android.app.Activity} or {@link android.app.Service}
     *        {@link Context}.
     * @param where The filter string.
     * @param params Parameter placeholders for {@code where}.
     */
    public OrderLoader(@NonNull final Context context, @Nullable final String where,
            @Nullable final String[] params) {
        // where and params must narrow the query to the wanted order, since one Order is built
        // from the cursor.
        super(context, OrderContract.getContentUri(context), null, where, params, null);
    }

    @Override
    public Object parseCursor(final Cursor c) {
        // from builds one Order rather than a list.
        return new OrderCursorFactory(getContext()).from(c);
    }
}
