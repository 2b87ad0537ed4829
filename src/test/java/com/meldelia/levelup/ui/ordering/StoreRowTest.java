/*
 * Checks the map picker's store rows end to end against a stub API server. The order-ahead hub
 * opens, and its landing page's location picker starts the map screen for a result. That screen's
 * rows then dial, ask for directions and hand a chosen store back. The DeviceLocation shadow puts
 * the device at the first store's coordinates, and two stores are registered before each test.
 * Because the hub and map are built as separate Robolectric activities, the map's result is passed
 * to the hub by hand through receiveResult, and the landing page is then polled until it shows the
 * chosen store.
 */
package com.meldelia.levelup.ui.ordering;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.DeviceMap;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.IxleTraActivity;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import app.util.GeoUris;
import app.util.MapContextFactory;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * The store rows of the map picker, opened from the order-ahead hub's landing page: a row's phone
 * dials the store, its directions open the maps app and its order button hands the store back to
 * the hub, whose landing page then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceLocation.class, DeviceMap.class})
public class StoreRowTest {

    // Started before and stopped after each test, so each test sees only the stores added in
    // startServer.
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Logs in against this server before any screen is built.
        LoggedIn.ann(server);
        // The GPS fix sits on the first store's coordinates, 42.35, -71.06; the second store lies
        // 0.1 degree north, and the test expects the first store at list position 0.
        DeviceLocation.placeAt(LocationManager.GPS_PROVIDER, 42.35, -71.06);
        OrderingRoutes.addStore(server, "Downtown", "1 Main St", "Boston", "MA", "02108",
                "(617) 555-0100", 42.35, -71.06, false, new JsonObject());
        // The second store has no phone number; only the first row's phone is clicked.
        OrderingRoutes.addStore(server, "Uptown", "2 Hill Rd", "Boston", "MA", "02118", null,
                42.45, -71.06, false, new JsonObject());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // True only once the picker view exists and its text equals the address; it is polled through
    // await because the text may not be set when setup returns.
    private static boolean landingShows(final Activity hub, final String address) {
        final TextView picker =
                hub.findViewById(R.id.levelup_order_ahead_landing_page_location_picker);
        return picker != null && address.contentEquals(picker.getText());
    }

    @Test
    public void aStoreRowDialsGivesDirectionsAndOrdersThere() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The hub is started from its action string, scoped to the app's package.
        final Activity hub = Robolectric.buildActivity(IxleTraActivity.class,
                new Intent(app.getString(R.string.levelup_activity_order_ahead))
                        .setPackage(app.getPackageName())).setup().get();
        await(() -> landingShows(hub, "1 Main St"));

        // The landing page's store opens the map picker, the screen its action names.
        hub.findViewById(R.id.levelup_order_ahead_landing_page_location_picker).performClick();
        // The intent is kept so the map's result can later be delivered to the hub against this
        // same request.
        final ShadowActivity.IntentForResult pick =
                shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), app.getPackageManager()
                .resolveActivity(pick.intent, 0).activityInfo.name);
        // The map is built from a copy of the picked intent, so any extras the hub put on it reach
        // the map.
        final MapActivity map =
                Robolectric.buildActivity(MapActivity.class, new Intent(pick.intent)).setup().get();
        final RecyclerView list = map.findViewById(R.id.levelup_map_list);
        // Waits until both registered stores are bound as rows before reading position 0.
        await(() -> list.getChildCount() == 2);
        final View downtown = list.getChildAt(0);
        assertEquals("Downtown", ((TextView) downtown
                .findViewById(R.id.levelup_map_item_location_name)).getText().toString());

        downtown.findViewById(R.id.levelup_map_item_location_phone).performClick();
        // The phone click starts ACTION_DIAL with a tel URI that holds only the digits of the
        // formatted number, with punctuation and spaces stripped.
        final Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6175550100", dial.getDataString());

        // Robolectric resolves no activity for an intent by default, so a fake maps activity is
        // registered for exactly this directions intent, built from the first store's coordinates
        // and the app's direction mode, before the button is clicked.
        final Intent directions = new Intent(Intent.ACTION_VIEW, GeoUris.getMapDirectionsUri(
                42.35, -71.06, MapContextFactory.getDirectionMode(app)));
        final ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "Maps";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(directions, maps);
        downtown.findViewById(R.id.levelup_map_item_location_directions_button).performClick();
        // The started intent carries a navigation URI with coordinates printed to six decimals and
        // mode d.
        assertEquals("google.navigation:q=42.350000,-71.060000&mode=d",
                shadowOf(map).getNextStartedActivity().getDataString());

        // Ordering at the other store hands it back; the hub's landing page shows it.
        list.getChildAt(1).findViewById(R.id.levelup_map_item_location_menu_button).performClick();
        // Choosing the second store finishes the map screen; its result code and intent are then
        // handed to the hub against the original request.
        assertTrue(map.isFinishing());
        shadowOf(hub).receiveResult(pick.intent, shadowOf(map).getResultCode(),
                shadowOf(map).getResultIntent());
        // The landing page is expected to switch to the second store's address once the hub
        // handles the result.
        await(() -> landingShows(hub, "2 Hill Rd"));
    }
}
