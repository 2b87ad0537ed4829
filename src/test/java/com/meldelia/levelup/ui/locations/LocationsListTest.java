/*
 * Tests the nearby list and the cafeteria-mode list against a stub API server, with the device
 * placed at 42.35, -71.06 before every test. Twelve locations are seeded in reverse order, so
 * nearest-first output cannot come from insertion order. waitForRows polls and scrolls the list
 * each round, so later pages get requested, until enough data rows are loaded. Clicking a row
 * hands the chosen Location to the details screen in the started intent.
 */
package com.meldelia.levelup.ui.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.CafeteriaModeLocationsListActivity;
import com.meldelia.levelup.ui.activity.LocationDetailsActivity;
import com.meldelia.levelup.ui.activity.LocationsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;
import stubs.api.RewardsRoutes;

/**
 * Nearby locations: the server's locations, nearest the device first, a page at a time; the
 * cafeteria-mode list shows only the newest order's merchant's locations.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsListTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        DeviceLocation.placeAt(LocationManager.NETWORK_PROVIDER, 42.35, -71.06);
        // Twelve locations of two merchants, the i-th i hundredths of a degree north.
        for (int i = 12; i >= 1; i--) {
            // Even i goes to merchant 3 and odd i to merchant 4, six each. Cafe i sits i
            // hundredths north, so Cafe 1, at 42.36, is nearest and Cafe 12, at 42.47, farthest.
            LocationsRoutes.addLocation(i % 2 == 0 ? 3 : 4, "Cafe", "Cafe " + i, i + " Main St",
                    "", 42.35 + i / 100.0, -71.06);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static ListView waitForRows(final Activity activity, final int rows)
            throws InterruptedException {
        ListView list = null;
        // Footer views are left out of the count. The list is looked up again each round because
        // it may not exist before the first load. The loop runs up to 300 rounds of 30 ms.
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null
                || list.getCount() - list.getFooterViewsCount() < rows); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(android.R.id.list);
            if (list != null && list.getCount() > 0) {
                // Scroll on towards the end, where the list asks for more.
                list.scrollListBy(list.getHeight());
            }
        }
        return list;
    }

    private static String name(final ListView list, final int position) {
        final View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.levelup_location_name)).getText().toString();
    }

    @Test
    public void nearestFirstEveryPageAndDetails() throws Exception {
        final Activity activity = Robolectric.buildActivity(LocationsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_locations_list))).setup().get();

        // The server pages ten at a time: the second page comes at the list's end.
        final ListView list = waitForRows(activity, 12);
        // Twelve data rows means the second page, holding the last two, was fetched.
        assertEquals(12, list.getCount() - list.getFooterViewsCount());
        assertEquals("Cafe 1", name(list, 0));
        assertEquals("Cafe 12", name(list, 11));

        // Row 0 is Cafe 1, the nearest. Its Location travels to the details screen as a parcelable
        // extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.levelup_activity_location_details),
                details.getAction());
        assertEquals("Cafe 1", ((com.meldelia.levelup.core.model.Location) details
                .getParcelableExtra(LocationDetailsActivity.EXTRA_LOCATION)).getName());
    }

    @Test
    public void cafeteriaModeShowsTheNewestOrdersMerchantOnly() throws Exception {
        LoggedIn.ann(server);
        // Merchant 4 holds the odd-numbered locations.
        RewardsRoutes.of(server).addMerchant(4, 1000, 100);
        // The only order is at merchant 4, which makes it the newest. The list should keep Cafe 1,
        // 3, 5, 7, 9 and 11.
        RewardsRoutes.of(server).addOrder("ann@example.com", 4, 500);
        final Activity activity = Robolectric.buildActivity(
                CafeteriaModeLocationsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_cafeteria_mode_locations_list))).setup().get();

        final ListView list = waitForRows(activity, 6);
        assertEquals(6, list.getCount() - list.getFooterViewsCount());
        for (int i = 0; i < 6; i++) {
            // Each row must be one of the six odd-numbered names. Their order is not checked here.
            assertTrue(name(list, i).matches("Cafe (1|3|5|7|9|11)"));
        }
    }

    @Test
    public void cafeteriaModeWithoutOrdersOffersToOrder() throws Exception {
        // The user is logged in but no order is seeded, which is the empty case under test.
        LoggedIn.ann(server);
        final Activity activity = Robolectric.buildActivity(
                CafeteriaModeLocationsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_cafeteria_mode_locations_list))).setup().get();
        final View noOrders = activity.findViewById(R.id.levelup_cafeteria_mode_locations_list_no_orders);
        // Runs up to 200 rounds of 30 ms, waiting for the no-orders view to become visible.
        for (int i = 0; i < 200 && noOrders.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(View.GONE,
                activity.findViewById(R.id.levelup_cafeteria_mode_locations_list_view).getVisibility());

        // The no-orders button opens the menu landing screen by its action.
        activity.findViewById(R.id.levelup_locations_list_no_order_button).performClick();
        assertEquals(activity.getString(R.string.levelup_activity_menu_landing),
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
