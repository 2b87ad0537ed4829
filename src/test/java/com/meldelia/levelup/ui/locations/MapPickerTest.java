/*
 * A Robolectric test of MapActivity as order ahead's store picker, run against a stub API server
 * with a logged-in user, a GPS-placed device and two stores. It waits for the list and markers to
 * load and checks the camera. It then picks the nearest store, makes it a favourite, confirms that
 * the favourite is written to the user on the server, and checks that the store comes back as the
 * activity's result.
 */
package com.meldelia.levelup.ui.locations;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.DeviceMap;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import app.levelup.sdk.ui.model.launch.LaunchSource;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * The map picker, opened from order ahead by its action: the stores near the device are listed
 * and marked on the map; a store chosen shows its details, is made a favourite (kept on the
 * user) and is returned to order ahead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMap.class)
public class MapPickerTest {

    /**
     * One empty menu, shared by both stores.
     */
    private static final JsonObject MENU = JsonParser.parseString("{\"categories\": []}")
            .getAsJsonObject();

    private ApiServer server;
    private AccessToken token;
    /**
     * Downtown's store id, kept for the favourite and result assertions.
     */
    private long downtown;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        token = LoggedIn.ann(server);
        // The device at 42.36, -71.05 is 0.01 degrees from Downtown on each axis but 0.04 and 0.05
        // from Far, so Downtown should be listed first.
        DeviceLocation.placeAt(LocationManager.GPS_PROVIDER, 42.36, -71.05);
        OrderingRoutes.addStore(server, "Far", "9 Far Rd", 42.40, -71.0, false, MENU);
        downtown = OrderingRoutes.addStore(server, "Downtown", "1 Main St", 42.35, -71.06, false, MENU);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aStorePickedOnTheMapIsMadeAFavouriteAndReturned() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(context.getString(R.string.levelup_activity_map))
                .setPackage(context.getPackageName());
        MapActivity.Companion.putLaunchSource(intent, LaunchSource.ORDER_AHEAD);
        final MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.levelup_map_list);

        // Nearest first: Downtown, then Far; each has its marker.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // Two adapter items and two laid-out rows together mean the data is both loaded and bound.
        assertEquals(2, DeviceMap.markers.size());
        // The camera takes in the nearest store and the others within the search radius.
        final LatLng centre = new LatLngBounds(new LatLng(42.35, -71.06), new LatLng(42.40, -71.0))
                .getCenter();
        // The expected target is the centre of the bounds spanning Downtown and Far: latitude
        // (42.35 + 42.40) / 2 = 42.375 and longitude (-71.06 + -71.0) / 2 = -71.03; LatLng
        // equality compares exact values, so the camera must move to that very point.
        await(() -> centre.equals(DeviceMap.camera.target));
        final TextView first = list.getChildAt(0).findViewById(R.id.levelup_map_item_location_name);
        assertEquals("Downtown", first.getText().toString());

        list.getChildAt(0).performClick();
        final TextView name = activity.findViewById(R.id.levelup_map_details_container)
                .findViewById(R.id.levelup_map_item_location_name);
        // getText returns a CharSequence, hence contentEquals; the name read here is the one
        // inside the details container, not the list row.
        await(() -> "Downtown".contentEquals(name.getText()));

        activity.findViewById(R.id.levelup_map_item_location_favorite_button).performClick();
        // The favourite is saved under favorite_locations as a bare id string, which equals
        // Downtown's id only while Downtown is the single favourite.
        await(() -> {
            final JsonObject attributes =
                    server.user("ann@example.com").getAsJsonObject("custom_attributes");
            return attributes.has("favorite_locations") && String.valueOf(downtown).equals(
                    attributes.get("favorite_locations").getAsString());
        });

        activity.findViewById(R.id.levelup_map_item_location_menu_button).performClick();
        // The menu button ends the pick with RESULT_FIRST_USER and the chosen Location under
        // MapActivity's location extra.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        final Location picked = shadowOf(activity).getResultIntent()
                .getParcelableExtra(MapActivity.Companion.getLocationExtra());
        assertEquals(downtown, picked.getId());
    }
}
