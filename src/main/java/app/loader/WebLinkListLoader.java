package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.WebLinkCursorFactory;

import app.provider.WebLinkUris;

import java.util.Collections;
import java.util.List;

/**
 * Loads the list of web links for a location.
 */
public final class WebLinkListLoader extends CursorLoader {

    /**
     * Create this loader.
     *
     * @param context context to pull default configuration from
     * @param locationId ID of the location to load links for
     */
    public WebLinkListLoader(@NonNull final Context context, final long locationId) {
        // Rows are limited to one location_id, with the id bound rather than inlined, and sorted
        // by title ascending.
        super(context, WebLinkUris.getContentUri(context),
                null,
                "location_id=?",
                new String[] {String.valueOf(locationId)},
                "title ASC");
    }

    @Override
    public List<?> parseCursor(@NonNull final Cursor cursor) {
        return new WebLinkCursorFactory(getContext()).fromList(cursor);
    }

    @NonNull
    @Override
    public List<?> emptyResult() {
        return Collections.emptyList();
    }
}
