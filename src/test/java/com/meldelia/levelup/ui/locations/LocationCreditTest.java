/*
 * Seeds a logged-in user, a merchant with one order by that user and one location of that
 * merchant. It places the device 0.01 degree south of the location and opens the all-locations
 * screen. The featured page for that location is polled until its first text line is filled. Then
 * its credit text is compared with the expected amount.
 */
package com.meldelia.levelup.ui.locations;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;

import com.meldelia.levelup.ui.DeviceMapView;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.PlayServices;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AllLocationsListActivity;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;
import stubs.api.RewardsRoutes;

/**
 * Location credit: a featured location's page shows the credit the web API gives the user there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.class, DeviceMapView.class})
public class LocationCreditTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFeaturedLocationShowsTheUsersCreditThere() throws Exception {
        // The user has to be logged in on the server before any rewards data is seeded and the
        // screen is opened.
        LoggedIn.ann(server);
        RewardsRoutes.of(server).addMerchant(10, 1000, 100);
        RewardsRoutes.of(server).addOrder("ann@example.com", 10, 2500);
        // The location's merchant id, 10, matches the merchant that holds the order, so there is
        // credit to show at this location.
        LocationsRoutes.addLocation(10, "Cafe", "Shop 1", "1 Main St", "", 42.36, -71.06);

        DeviceLocation.placeAt(LocationManager.NETWORK_PROVIDER, 42.35, -71.06);

        final AppCompatActivity activity = Robolectric.buildActivity(
                AllLocationsListActivity.class,
                new Intent("com.meldelia.levelup.ui.activity.ALL_LOCATIONS_LIST")).setup().get();
        WebImageViewWithSummaryOverlay page = null;
        // The page view may be absent until the featured pager is built, so it is looked up again
        // each round. The loop runs up to 300 rounds of 30 ms.
        for (int i = 0; i < 300 && (page == null || page.text1View.getText().length() == 0); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            page = activity.findViewById(R.id.levelup_location_list_featured_webimageview);
        }
        // Half-way to the next $1.00 of the merchant's loyalty: 50 cents there.
        assertEquals("$0.50 available credit", page.text1View.getText().toString());
    }
}
