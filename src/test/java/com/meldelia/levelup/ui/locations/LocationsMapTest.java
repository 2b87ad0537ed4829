/*
 * Robolectric tests that drive the locations map activity against a stub API server, a logged-in
 * user and a placed device location, with the DeviceMap shadow recording the markers drawn and
 * replaying marker clicks. start seeds the server before each test and stop shuts it down
 * afterwards, so every test opens its activity on fresh data. Each test builds the activity from
 * an implicit intent, then polls with await until the list or markers load asynchronously, and
 * only then clicks and asserts. Started intents, results and dialogs are read back through
 * Robolectric's shadows; other activities are never launched.
 */
package com.meldelia.levelup.ui.locations;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.ui.DeviceMap;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationsMapActivity;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import app.client.sdk.ui.util.MapUris;
import app.levelup.sdk.ui.model.launch.LaunchSource;
import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;
import stubs.api.OrderingRoutes;

/**
 * The older locations map, opened by its action: the locations near the device are listed and
 * marked on the map; a tapped marker opens the location's details, whose buttons dial it and ask
 * for directions. With location services off, a prompt offers their settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMap.class)
public class LocationsMapTest {

    /**
     * Started anew in start and stopped in stop; tests also read and edit the logged-in user's
     * JSON through it.
     */
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        // Ann's device sits at 42.35, -71.06, the point distances are measured from.
        DeviceLocation.placeAt(LocationManager.NETWORK_PROVIDER, 42.35, -71.06);
        LocationsRoutes.addLocation(1, "Cafe", "Far", "9 Far Rd", "", 40.0, -75.0);
        // Far, at 40.0, -75.0, is added first and has an empty phone. Downtown is only 0.01
        // degrees north of the device, so a list ordered by distance must put it first even though
        // it was added second.
        LocationsRoutes.addLocation(1, "Cafe", "Downtown", "1 Main St", "(617) 555-0100", 42.36, -71.06);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Resolves the screen by its action string, and setPackage keeps the intent to this app's own
     * package.
     */
    private static Intent intent() {
        final Application app = RuntimeEnvironment.getApplication();
        return new Intent(app.getString(R.string.levelup_activity_locations_map))
                .setPackage(app.getPackageName());
    }

    private static LocationsMapActivity open() {
        return open(intent());
    }

    private static LocationsMapActivity open(final Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and options menu exist once this returns.
        return Robolectric.buildActivity(LocationsMapActivity.class, intent).setup().get();
    }

    @Test
    public void listsAndMarksNearbyLocationsAndDialsTheChosenOne() throws Exception {
        final LocationsMapActivity activity = open();

        // Nearest first, each with its marker.
        await(() -> {
            // The list may not be found at first, so the lookup is null-checked on every poll; two
            // rows means both seeded locations are bound.
            final RecyclerView list = activity.findViewById(R.id.levelup_locations_map_recycler_view);
            return list != null && list.getChildCount() >= 2;
        });
        final RecyclerView list = activity.findViewById(R.id.levelup_locations_map_recycler_view);
        assertEquals("Downtown", ((TextView) list.getChildAt(0)
                .findViewById(R.id.levelup_locations_map_details_name)).getText().toString());
        // One marker per seeded location.
        assertEquals(2, DeviceMap.markers.size());
        // Location services are on: no prompt for their settings.
        assertNull(activity.findViewById(R.id.levelup_locations_map_permission_prompt_enable));

        // The second recorded marker is expected to be Downtown, because the dial assertions below
        // use its phone, (617) 555-0100, reduced to the digits 6175550100.
        DeviceMap.click(DeviceMap.markers.get(1));
        await(() -> activity.findViewById(R.id.levelup_locations_map_details_call) != null
                && activity.findViewById(R.id.levelup_locations_map_details_call).isShown());
        // A device without a dialer opens nothing; one with a dialer dials the location.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric refuse intents that nothing on the device
        // resolves, so with no dialer registered this click must start nothing.
        activity.findViewById(R.id.levelup_locations_map_details_call).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only this exact dial intent gets a handler; the next click must then start it with
        // action DIAL and the tel: digits of Downtown's phone.
        deviceApp(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:6175550100")));
        activity.findViewById(R.id.levelup_locations_map_details_call).performClick();
        final Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6175550100", dial.getDataString());

        // Directions open the maps app that the device has.
        final Intent directions = new Intent(Intent.ACTION_VIEW, MapUris.directions(42.36, -71.06));
        // The expected directions intent is built through MapUris from Downtown's coordinates, and
        // only its data is compared with what the click starts.
        deviceApp(activity, directions);
        activity.findViewById(R.id.levelup_locations_map_details_directions).performClick();
        assertEquals(directions.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The marker's details keep the sheet from peeking; back at the list, it may peek again.
        await(() -> details(activity) != null && details(activity).isResumed());
        // mSlidingSheet is read straight from the activity; its behaviour's peek flag stays off
        // while the details fragment is resumed.
        assertFalse(activity.mSlidingSheet.getBehavior().peekEnabled);
        // Back pops the details fragment; the await below waits for it to leave the fragment
        // manager before the flag is checked again.
        activity.onBackPressed();
        await(() -> details(activity) == null);
        assertTrue(activity.mSlidingSheet.getBehavior().peekEnabled);
    }

    /**
     * Looks the details fragment up by the activity's own tag, so it returns null once back has
     * removed it.
     */
    private static Fragment details(final LocationsMapActivity activity) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag(LocationsMapActivity.DETAILS_FRAGMENT_TAG);
    }

    /** Gives the device an app that handles the intent. */
    private static void deviceApp(final Activity activity, final Intent intent) {
        // A ResolveInfo with a non-null activityInfo is what the package manager shadow returns
        // for the intent; no test here reads its package or class name.
        final ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "app";
        app.activityInfo.name = "App";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void aFavouriteTakenOffAtTheLimitCanBeMadeOneAgain() throws Exception {
        // Ann has the three favourites allowed, this location among them.
        final long corner = LocationsRoutes.addLocation(1, "Cafe", "Corner", "3 Elm St", "",
                42.35, -71.06).get("id").getAsLong();
        // Favourites are kept on the user's custom attributes as comma-separated ids under
        // favorite_location_ids: Corner plus 901 and 902, three in all.
        server.user("ann@example.com").getAsJsonObject("custom_attributes")
                .addProperty("favorite_location_ids", corner + ",901,902");
        final LocationsMapActivity activity = open();
        // Three markers: Far and Downtown from start, plus Corner.
        await(() -> DeviceMap.markers.size() == 3);
        for (final Marker marker : DeviceMap.markers) {
            // Each marker's tag carries the core Location model, written out in full because
            // android.location.Location is also imported; Corner is found by name, not by
            // position.
            if ("Corner".equals(((com.meldelia.levelup.core.model.Location) marker.getTag()).getName())) {
                DeviceMap.click(marker);
            }
        }
        await(() -> activity.findViewById(R.id.levelup_locations_map_details_favorite) != null
                && activity.findViewById(R.id.levelup_locations_map_details_favorite).isShown());
        final CheckBox favourite = activity.findViewById(R.id.levelup_locations_map_details_favorite);
        assertTrue(favourite.isChecked());

        // Taken off, it is one of two: checking it again is no fourth.
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The first click takes Corner off, leaving two favourites; the second puts it back as the
        // third, which must check the box without raising the limit dialog.
        favourite.performClick();
        favourite.performClick();
        assertTrue(favourite.isChecked());
        // The latest dialog from before the clicks must still be the latest, so any dialog shown
        // by either click fails the test.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openedFromOrderAheadTheChosenStoreIsHandedBack() throws Exception {
        // The store sits at 42.37, -71.06; the single marker asserted below shows that the two
        // locations seeded in start are left off the map in this mode.
        final long store = OrderingRoutes.addStore(server, "Pickup", "5 Side St", 42.37, -71.06,
                false, new com.google.gson.JsonObject());
        // In its order-ahead mode (the hub's map picker is MapActivity).
        final Intent intent = intent();
        // Both the launch source and the activity's own order-ahead extra go on the intent.
        MapActivity.Companion.putLaunchSource(intent, LaunchSource.ORDER_AHEAD);
        intent.putExtra(LocationsMapActivity.ORDER_AHEAD_EXTRA, true);
        final LocationsMapActivity activity = open(intent);

        // Only the store that takes pickup orders is listed.
        await(() -> {
            // Waiting for the order-ahead button to be shown, not just for a row, means the row is
            // bound in its order-ahead form before the button is clicked.
            final RecyclerView list = activity.findViewById(R.id.levelup_locations_map_recycler_view);
            return list != null && list.getChildCount() >= 1 && list.getChildAt(0)
                    .findViewById(R.id.levelup_locations_map_details_order_ahead).isShown();
        });
        assertEquals(1, DeviceMap.markers.size());
        final RecyclerView list = activity.findViewById(R.id.levelup_locations_map_recycler_view);
        list.getChildAt(0).findViewById(R.id.levelup_locations_map_details_order_ahead).performClick();

        // The pick comes back as RESULT_FIRST_USER, with the chosen location parcelled under
        // MapActivity's location extra key, and its id must equal the store's.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        final com.meldelia.levelup.core.model.Location picked = shadowOf(activity).getResultIntent()
                .getParcelableExtra(MapActivity.Companion.getLocationExtra());
        assertEquals(store, picked.getId());
    }

    @Test
    public void withLocationServicesOffAPromptOffersTheirSettingsOrIsCancelled() {
        // Location is switched off before the activity opens, so the prompt is there from the
        // first layout.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLocationEnabled(false);
        final LocationsMapActivity map = open();
        // Drops anything started during setup, so the next started activity is the one the enable
        // button starts.
        shadowOf(map).clearNextStartedActivities();
        map.findViewById(R.id.levelup_locations_map_permission_prompt_enable).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(map).getNextStartedActivity().getAction());

        map.findViewById(R.id.levelup_locations_map_permission_prompt_cancel).performClick();
        // Runs what the cancel click posted to the main looper before checking that the prompt is
        // gone.
        ShadowLooper.idleMainLooper();
        assertNull(map.findViewById(R.id.levelup_locations_map_permission_prompt_enable));
    }

    @Test
    public void aSearchNarrowsTheList() throws Exception {
        // The map now holds four locations, two of them named Downtown; the wait below needs only
        // two rows to be bound.
        LocationsRoutes.addLocation(1, "Cafe", "Downtown", "1 Main St", "", 42.36, -71.06);
        LocationsRoutes.addLocation(1, "Cafe", "Uptown", "2 Hill Rd", "", 42.37, -71.06);
        final LocationsMapActivity map = open();
        await(() -> {
            final RecyclerView list = map.findViewById(R.id.levelup_locations_map_recycler_view);
            return list != null && list.getChildCount() >= 2;
        });
        final MenuItem search = shadowOf(map).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("hill", true);
        // Submitting "hill" must leave only Uptown, which matches through its address "2 Hill Rd"
        // in a different case, so the filter looks past the name and ignores case.
        await(() -> DeviceMap.markers.size() == 1);
        final RecyclerView list = map.findViewById(R.id.levelup_locations_map_recycler_view);
        assertEquals("Uptown", ((TextView) list.getChildAt(0)
                .findViewById(R.id.levelup_locations_map_details_name)).getText().toString());
    }
}
