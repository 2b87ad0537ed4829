/*
 * Before each test, three locations are inserted through the content resolver. Each is built from
 * a JSON string by LocationJsonFactory and turned into content values by LocationsContract. The
 * tests then read them back through a nearby query, a _count projection and a limit query
 * parameter.
 */
package app.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local store: locations kept by the provider, found by distance, counted and limited. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void storeLocations() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Boston, about 5 km from Boston, and New York.
        final double[][] places = {{42.3601, -71.0589}, {42.3736, -71.1097}, {40.7128, -74.0060}};
        // Ids run from 1 to 3, the loop index plus one, and are written into the JSON text along
        // with the coordinates.
        for (int i = 0; i < places.length; i++) {
            resolver.insert(LocationsContract.getContentUri(context), LocationsContract
                    .toContentValues(new LocationJsonFactory().from("{\"id\":" + (i + 1)
                            + ",\"latitude\":" + places[i][0] + ",\"longitude\":" + places[i][1]
                            + "}")));
        }
    }

    @Test
    public void nearbyQueryKeepsTheLocationsWithinTheRadius() {
        // With a radius of 10 around the first point, the point about 5 km away is kept and New
        // York is not, so two rows come back.
        try (Cursor cursor = LocationsContract.queryNearby(resolver,
                LocationsContract.getContentUri(context), 42.3601, -71.0589, 10, null, null, null,
                "id")) {
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void countAndLimitAreAnswered() {
        final Uri uri = LocationsContract.getContentUri(context);
        // Projecting the single _count column gives one row whose first column is the total: 3,
        // one for each inserted location.
        try (Cursor count = resolver.query(uri, new String[]{"_count"}, null, null, null)) {
            count.moveToFirst();
            assertEquals(3, count.getInt(0));
        }
        // The limit query parameter caps the rows returned: three are stored and limit 1 gives one
        // row.
        try (Cursor limited = resolver.query(uri.buildUpon().appendQueryParameter("limit", "1")
                .build(), null, null, null, null)) {
            assertEquals(1, limited.getCount());
        }
    }
}
