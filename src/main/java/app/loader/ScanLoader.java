/*
 * Loads one scan from the scan content URI with no selection, so the cursor the factory reads
 * holds every scan row, ordered by _id from highest to lowest.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.cursor.ScanCursorFactory;

import app.provider.ScanUris;

import java.util.Locale;

public final class ScanLoader extends CursorLoader {

    /**
     * Create this loader.
     *
     * @param context context to pull default configuration from
     */
    public ScanLoader(@NonNull final Context context) {
        // %S upper-cases its argument, so the sort order passed on is the string "_ID DESC".
        super(context, ScanUris.getContentUri(context), null, null, null,
                String.format(Locale.US, "%S DESC", "_id"));
    }

    @NonNull
    @Override
    public Scan parseCursor(@NonNull final Cursor cursor) {
        return new ScanCursorFactory(getContext()).from(cursor);
    }
}
