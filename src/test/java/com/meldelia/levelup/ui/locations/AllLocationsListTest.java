/*
 * Tests the all-locations screen against a stub API server, with Play Services and the map view
 * replaced by shadow classes. The device location is driven through DeviceLocation. start seeds
 * twelve locations and one category. Each test opens the screen by its action, then polls with
 * waitFor while the list fills from the server on worker threads. rows and name count and read
 * only data rows, leaving out header and footer views, so indexes line up with the seeded data.
 */
package com.meldelia.levelup.ui.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.ui.DeviceMap;
import com.meldelia.levelup.ui.DeviceMapView;
import com.meldelia.levelup.ui.PlayServices;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AllLocationsListActivity;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;

/**
 * All locations: the server's locations nearest the device first, a featured page for the first
 * location of up to five merchants, search and categories; without a device location, the
 * location error dialog leads to the location settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, DeviceMapView.class})
public class AllLocationsListTest {

    // The launch action for the screen. The intent built from it carries no package.
    private static final String ACTION = "com.meldelia.levelup.ui.activity.ALL_LOCATIONS_LIST";

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        // The network provider is switched on for every test, but only deviceAt gives it a
        // position. The test that never calls deviceAt therefore gets the location error dialog.
        DeviceLocation.enable(LocationManager.NETWORK_PROVIDER);
        // Twelve locations of six merchants, the i-th i hundredths of a degree north.
        for (int i = 1; i <= 12; i++) {
            // Merchant ids go in pairs: i = 1 and 2 give 10, i = 3 and 4 give 11, and so on up to
            // i = 11 and 12 giving 15. Names Cafe 1 to 6 and Bakery 7 to 12 let a search for
            // "Cafe" keep exactly six. Shop i sits at 42.35 + i/100, so Shop 1, at 42.36, is
            // nearest the device at 42.35.
            LocationsRoutes.addLocation(10 + (i - 1) / 2, (i <= 6 ? "Cafe " : "Bakery ") + i,
                    "Shop " + i, i + " Main St", "", 42.35 + i / 100.0, -71.06);
        }
        // Category 7 is given the values 7 to 12. The category test expects picking it to leave
        // the six bakeries, with Shop 7 first.
        LocationsRoutes.addCategory(7, "Bakeries", 7, 8, 9, 10, 11, 12);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void deviceAt(final double latitude, final double longitude) {
        DeviceLocation.placeAt(LocationManager.NETWORK_PROVIDER, latitude, longitude);
    }

    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Runs up to 300 rounds of 30 ms, about nine seconds. Like the other helpers, it returns
        // quietly on timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static int rows(final ListView list) {
        // Before an adapter is set, the list counts as empty. Otherwise header and footer views
        // are taken out of the count.
        return list.getAdapter() == null ? 0
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String name(final ListView list, final int row) {
        // Row indexes count data rows only, so the header count is added to reach the adapter
        // position.
        final int position = list.getHeaderViewsCount() + row;
        // getView with no recycled view builds a fresh row, which can be read without being on
        // screen.
        final View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.levelup_location_name)).getText().toString();
    }

    private static AppCompatActivity open() {
        return Robolectric.buildActivity(AllLocationsListActivity.class, new Intent(ACTION))
                .setup().get();
    }

    @Test
    public void listsFeaturedMerchantsAndOpensDetails() throws Exception {
        deviceAt(42.35, -71.06);
        final AppCompatActivity activity = open();
        final ListView list = activity.findViewById(android.R.id.list);

        // All twelve, over both of the server's pages, nearest first.
        waitFor(() -> rows(list) == 12);
        assertEquals(12, rows(list));
        // Shop 1, 0.01 degree north, comes first. Shop 12, 0.12 degree north, comes last.
        assertEquals("Shop 1", name(list, 0));
        assertEquals("Shop 12", name(list, 11));
        // The featured pager: the nearest location of five of the six merchants.
        final ViewPager pager = activity.findViewById(R.id.levelup_places_list_featured_pager);
        // Six merchants are seeded, so a count of 5 shows the cap is applied.
        assertEquals(5, pager.getAdapter().getCount());

        // Header count + 2 is the third data row: Shop 3, the third nearest.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount() + 2, null,
                list), list.getHeaderViewsCount() + 2, 0);
        // The click's details intent is only recorded, so its extras can be inspected directly.
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.levelup_activity_location_full_details),
                details.getAction());
        assertEquals("Shop 3", ((com.meldelia.levelup.core.model.Location) details
                .getParcelableExtra(LocationFullDetailsActivity.EXTRA_LOCATION)).getName());

        // The map item puts the map in the list's place, with a marker for each location near
        // where it looks; back brings the list again.
        DeviceMap.camera = CameraPosition.fromLatLngZoom(new LatLng(42.4, -71.06), 12);
        final Menu menu = shadowOf(activity).getOptionsMenu();
        shadowOf(activity).clickMenuItem(R.id.levelup_places_list_map);
        // The overlay view may not exist until the map takes the list's place, hence the null
        // check before reading its text.
        waitFor(() -> activity.findViewById(R.id.levelup_locations_map_overlay) != null
                && ((TextView) activity.findViewById(R.id.levelup_locations_map_overlay))
                .getText().length() > 0);
        assertEquals("Showing 12 places", ((TextView) activity.findViewById(
                R.id.levelup_locations_map_overlay)).getText().toString());
        // The camera is centred at 42.4 at zoom 12, among the seeded points from 42.36 to 42.47,
        // so all twelve get a marker.
        assertEquals(12, DeviceMap.markers.size());
        // The menu is prepared again by hand so the search item's visibility reflects the map
        // being shown.
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.levelup_places_list_search).isVisible());
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(android.R.id.list) != null
                && activity.findViewById(android.R.id.list).isShown());
        assertTrue(activity.findViewById(android.R.id.list).isShown());
    }

    @Test
    public void searchAndCategoryNarrowTheList() throws Exception {
        deviceAt(42.35, -71.06);
        final AppCompatActivity activity = open();
        final ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 12);

        // Search: the typed text keeps the locations whose name or merchant holds it.
        final Menu menu = shadowOf(activity).getOptionsMenu();
        final MenuItem search = menu.findItem(R.id.levelup_places_list_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Cafe", false);
        // Only the six locations seeded with "Cafe" match. The "Bakery" names and the "Shop" names
        // do not.
        waitFor(() -> rows(list) == 6);
        assertEquals(6, rows(list));
        assertEquals("Shop 1", name(list, 0));
        ((SearchView) search.getActionView()).setQuery("", false);
        waitFor(() -> rows(list) == 12);

        // Categories: the server's categories fill the action bar's list; picking one filters.
        final ActionBar actionBar = activity.getSupportActionBar();
        // Two entries: the unfiltered one at index 0 and the single seeded category at index 1.
        waitFor(() -> actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST
                && actionBar.getNavigationItemCount() == 2);
        assertEquals(2, actionBar.getNavigationItemCount());
        actionBar.setSelectedNavigationItem(1);
        waitFor(() -> rows(list) == 6 && name(list, 0).equals("Shop 7"));
        assertEquals(6, rows(list));
        assertEquals("Shop 7", name(list, 0));

        // Back takes the category off: all locations again.
        activity.onBackPressed();
        waitFor(() -> rows(list) == 12);
        assertEquals(12, rows(list));
        // Back puts the selection back to index 0, the unfiltered entry.
        assertEquals(0, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void withoutADeviceLocationTheDialogOpensSettings() throws Exception {
        // deviceAt is never called here, so the enabled provider has no position to give.
        final AppCompatActivity activity = open();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(
                LevelUpAllLocationsListFragment.LocationErrorDialogFragment.class.getName())
                != null);
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(
                        LevelUpAllLocationsListFragment.LocationErrorDialogFragment.class.getName());
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Idling lets the click's work run before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
