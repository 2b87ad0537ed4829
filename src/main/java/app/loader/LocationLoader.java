package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;

import app.provider.LocationsContract;

import java.util.Locale;

/**
 * A {@link LocationLoader} loads a single {@link Location} from a local source.
 */
public final class LocationLoader extends CursorLoader {

    /**
     * @param context context to use to load the model
     * @param selection the SQL where clause
     * @param selectionArgs the arguments to the SQL where clause
     */
    public LocationLoader(@NonNull final Context context, @NonNull final String selection,
                          @NonNull final String[] selectionArgs) {
        // Uses the caller's filter as given. With no matching row the result is null, since
        // emptyResult is not overridden.
        super(context, LocationsContract.getContentUri(context), null, selection, selectionArgs, null);
    }

    @NonNull
    @Override
    public Location parseCursor(@NonNull final Cursor cursor) {
        return new LocationCursorFactory(getContext()).from(cursor);
    }

    /**
     * @param context Any context
     * @param locationId The ID of the location to load.
     */
    public LocationLoader(@NonNull final Context context, final long locationId) {
        // Same URI filtered on id; for example, "id=?" with argument "12". No match returns null.
        super(context, LocationsContract.getContentUri(context), null,
                String.format(Locale.US, "%s=?", "id"),
                new String[] { String.valueOf(locationId) }, null);
    }
}
