package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.CreditCardCursorFactory;

import app.provider.CreditCardUris;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the list of currently known credit cards.
 */
public final class CreditCardListLoader extends CursorLoader {

    /**
     * Create a new credit card list loader.
     *
     * @param context the context used to create the loader
     * @param selection the SQL selection query
     * @param selectionArgs the arguments to the SQL selection query
     */
    public CreditCardListLoader(@NonNull final Context context, final String selection,
            final String[] selectionArgs) {
        // Selection and arguments are passed as given. Rows are always sorted by id ascending,
        // whatever the filter.
        super(context, CreditCardUris.getContentUri(context), null, selection, selectionArgs,
                String.format(Locale.US, "%s ASC", "id"));
    }

    @NonNull
    @Override
    public List<?> parseCursor(@NonNull final Cursor cursor) {
        return new CreditCardCursorFactory(getContext()).fromList(cursor);
    }

    @NonNull
    @Override
    public List<?> emptyResult() {
        // No matching cards yields an empty list instead of null.
        return Collections.emptyList();
    }
}
