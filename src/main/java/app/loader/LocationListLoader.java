package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;

import app.provider.LocationsContract;

import java.util.Collections;
import java.util.List;

/**
 * A {@link LocationListLoader} loads a list of {@link Location}s from the content provider.
 */
public final class LocationListLoader extends CursorLoader {

    /**
     * @param context context to use to load the model
     * @param selection the SQL where clause
     * @param selectionArgs the arguments to the SQL where clause
     */
    public LocationListLoader(@NonNull final Context context, @NonNull final String selection,
                              @NonNull final String[] selectionArgs) {
        // The caller's selection and arguments are used as given, with the provider's default sort
        // order, which may be unsorted.
        super(context, LocationsContract.getContentUri(context), null, selection, selectionArgs, null);
    }

    @NonNull
    @Override
    public List<Location> parseCursor(@NonNull final Cursor cursor) {
        return new LocationCursorFactory(getContext()).fromList(cursor);
    }

    @NonNull
    @Override
    public List<Location> emptyResult() {
        // An empty cursor yields an empty list rather than null.
        return Collections.emptyList();
    }
}
