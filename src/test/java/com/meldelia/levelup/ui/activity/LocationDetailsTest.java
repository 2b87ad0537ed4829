/*
 * Builds a Location from JSON, inserts it through the content resolver into the locations store,
 * and opens LocationDetailsActivity with the same Location as an extra. After polling until the
 * name view is filled, it checks the name, street, locality line and hours. It then taps the call
 * button and checks the dial intent's tel: URI.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.provider.LocationsContract;

/** Location details: the stored location's name, address, phone and hours; call and directions. */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailsTest {

    @Test
    public void storedLocationIsShownAndCalled() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // LocationJsonFactory parses the wrapping location object into the model, including phone
        // and hours.
        final Location location = new LocationJsonFactory().from("{\"location\":{\"id\":7,"
                + "\"name\":\"Downtown\",\"street_address\":\"1 Main St\",\"locality\":\"Boston\","
                + "\"region\":\"MA\",\"postal_code\":\"02110\",\"phone\":\"(617) 555-0100\","
                + "\"hours\":\"9-5\",\"latitude\":42.35,\"longitude\":-71.06,\"merchant_id\":3}}");
        // The location lists keep the locations they load in the local store.
        context.getContentResolver().insert(LocationsContract.getContentUri(context),
                LocationsContract.toContentValues(location));

        // The same Location object goes in the intent extra as went into the store.
        final Intent intent = new Intent(context.getString(R.string.levelup_activity_location_details))
                .setPackage(context.getPackageName())
                .putExtra(LocationDetailsActivity.EXTRA_LOCATION, location);
        final Activity activity = Robolectric.buildActivity(LocationDetailsActivity.class, intent)
                .setup().get();
        // Polls up to 100 times with 20 ms sleeps, about 2 seconds, until the name view has text.
        for (int i = 0; i < 100 && ((TextView) activity.findViewById(R.id.levelup_location_name))
                .getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Downtown", ((TextView) activity.findViewById(R.id.levelup_location_name)).getText().toString());
        assertEquals("1 Main St", ((TextView) activity.findViewById(R.id.levelup_location_address1)).getText().toString());
        // The third address line joins locality, region and postal code as "locality, region
        // postal".
        assertEquals("Boston, MA 02110", ((TextView) activity.findViewById(R.id.levelup_location_address3)).getText().toString());
        assertEquals("9-5", ((TextView) activity.findViewById(R.id.levelup_location_hours)).getText().toString());

        // android.R.id.button2 is the call button on this screen, as the dial assert that follows
        // shows.
        activity.findViewById(android.R.id.button2).performClick();
        final Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The stored phone's parentheses, space and hyphen are dropped, leaving only its ten
        // digits after tel:.
        assertEquals("tel:6175550100", dial.getDataString());
    }
}
