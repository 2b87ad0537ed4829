package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;

import app.location.LocationDistance;
import app.provider.LocationsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads {@link Location}s from the content provider, each paired with a distance of -1.
 */
public final class NearbyLocationLoader extends CursorLoader {

    /**
     * @param context context to use to load the model
     * @param selection the SQL where clause
     * @param selectionArgs the arguments to the SQL where clause
     */
    public NearbyLocationLoader(@NonNull final Context context, @NonNull final String selection,
                                @NonNull final String[] selectionArgs) {
        // The caller's selection and arguments are passed unchanged, with the provider's default
        // sort order.
        super(context, LocationsContract.getContentUri(context), null, selection, selectionArgs, null);
    }

    @NonNull
    @Override
    public List<LocationDistance> parseCursor(@NonNull final Cursor cursor) {
        final List<Location> locations =
                new LocationCursorFactory(getContext()).fromList(cursor);
        // Sized to the parsed list, so the loop below never grows it.
        final List<LocationDistance> locationDistances = new ArrayList<LocationDistance>(locations.size());

        for (Location location: locations) {
             // No distance is computed here. Every entry gets -1.0 as its distance.
             locationDistances.add(new LocationDistance(location, -1.0F));
        }

        return locationDistances;
    }

    @NonNull
    @Override
    public List<LocationDistance> emptyResult() {
        return Collections.emptyList();
    }
}
