package app.levelup.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.cursor.LocationCursorFactory;

import java.util.List;
import java.util.NoSuchElementException;

import app.provider.LocationsContract;
import rx.Observable;

/**
 * The locations the app has stored (through its content provider), by id.
 */
public class LocationSource {

    @NonNull
    public final Context context;

    public LocationSource(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the stored location with the server id, read when subscribed; fails with
     * {@link NoSuchElementException} when none is stored.
     */
    @NonNull
    public Observable<Location> getLocation(final long locationId) {
        return Observable.fromCallable(() -> {
            try (Cursor cursor = context.getContentResolver().query(
                    LocationsContract.getContentUri(context), null,
                    "\"id\" = ?", new String[] {Long.toString(locationId)}, null)) {
                final List<Location> locations = cursor == null ? null
                        : new LocationCursorFactory(context).fromList(cursor);
                if (locations == null || locations.isEmpty()) {
                    throw new NoSuchElementException("No stored location " + locationId);
                }
                return locations.get(0);
            }
        });
    }
}
