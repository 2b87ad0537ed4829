package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.factory.cursor.IxleTraCartItemCursorFactory;

import app.provider.IxleTraCartItemsContract;

import java.util.Collections;

/**
 * {@link CursorLoader} for querying IxleTraCartItem entities.
 */
public final class IxleTraCartItemLoader extends CursorLoader {

    /**
     * @param context An {@link android.app.Activity} or {@link android.app.Service}
     *        {@link Context}.
     * @param where The filter string.
     * @param params Parameter placeholders for {@code where}.
     */
    public IxleTraCartItemLoader(@NonNull final Context context, @Nullable final String where,
            @Nullable final String[] params) {
        // A null projection and sort order mean all columns in the provider's default order.
        super(context, IxleTraCartItemsContract.getContentUri(context), null, where, params, null);
    }

    @NonNull
    @Override
    public Object parseCursor(final Cursor c) {
        // Builds one cart item for each row of the cursor.
        return new IxleTraCartItemCursorFactory(getContext()).fromList(c);
    }

    /**
     * Optimization - the {@link Collections#emptyList()} will be reused instead of allocating a
     * new empty {@link Object}.
     *
     * @return {@link Collections#emptyList()}.
     */
    @Override
    public Object emptyResult() {
        // The shared immutable empty list must not be modified by callers.
        return Collections.emptyList();
    }
}
