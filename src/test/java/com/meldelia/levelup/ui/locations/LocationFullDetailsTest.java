/*
 * Opens the full-details screen with a Location parsed from a small JSON object that carries only
 * ids, names and coordinates. The address, web links and order-ahead row shown must therefore come
 * from the stub server. The signed-in test seeds credit, a store and a web link, waits until all
 * three load, then follows the ordering and gift card rows. The signed-out test checks that both
 * of those rows stay hidden.
 */
package com.meldelia.levelup.ui.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;
import stubs.api.OrderingRoutes;
import stubs.api.RewardsRoutes;

/**
 * Full location details: the server's location, the user's credit at its merchant, its web
 * links; the order-ahead and gift card rows open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFullDetailsTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs up to 300 rounds of 30 ms. It returns quietly on timeout, so the assertions after it do
     * the failing.
     */
    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheLocationCreditAndLinksAndOpensOrdering() throws Exception {
        LoggedIn.ann(server);
        // Merchant id 1 is the same id the parsed location carries, which ties the seeded order's
        // credit to this location.
        RewardsRoutes.of(server).addMerchant(1, 1000, 100);
        RewardsRoutes.of(server).addOrder("ann@example.com", 1, 2500);
        // The store's id becomes the location id, so the screen's lookup finds this store and its
        // address.
        final long id = OrderingRoutes.addStore(server, "Downtown", "1 Main St", 42.36, -71.06,
                false, new JsonObject());
        // A web link tied to the store id. Its label is what the links list should show.
        LocationsRoutes.addWebLink(id, "Our menu", 1, "http://127.0.0.1:18080/menu");
        final Context context = RuntimeEnvironment.getApplication();
        // The address is not in this JSON, so a filled address proves the screen fetched the
        // location.
        final Location location = new LocationJsonFactory().from("{\"location\":{\"id\":" + id
                + ",\"merchant_id\":1,\"merchant_name\":\"LevelUp\",\"latitude\":42.36,"
                + "\"longitude\":-71.06}}");
        final Activity activity = Robolectric.buildActivity(LocationFullDetailsActivity.class,
                new Intent(context.getString(R.string.levelup_activity_location_full_details))
                        .putExtra(LocationFullDetailsActivity.EXTRA_LOCATION, location))
                .setup().get();

        final TextView address = activity.findViewById(R.id.levelup_location_address1);
        final ViewGroup links =
                activity.findViewById(R.id.levelup_location_full_details_web_links_content);
        final View ordering = activity.findViewById(R.id.levelup_location_full_details_order_ahead);
        final WebImageViewWithSummaryOverlay header =
                activity.findViewById(R.id.levelup_location_full_details_webimageview);
        // Waits for address, links and ordering row together, so the assertions below can read
        // them without further waiting.
        waitFor(() -> address.getText().length() > 0 && links.getChildCount() > 0
                && ordering.getVisibility() == View.VISIBLE);
        assertEquals("1 Main St", address.getText().toString());
        assertEquals("Our menu", ((TextView) links.getChildAt(0)
                .findViewById(android.R.id.text1)).getText().toString());
        // The link's icon is the server's image of its type, in place of the placeholder shape
        // (the image loader hands loaded images on a little later: let the clock run).
        final android.widget.ImageView icon = links.getChildAt(0).findViewById(android.R.id.icon);
        for (int i = 0; i < 300
                && !(icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            Thread.sleep(30);
            // This overload also advances the looper clock by 30 ms. That runs delayed posts,
            // which the plain idle call would leave queued.
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(View.VISIBLE, ordering.getVisibility());
        // Half-way to the next $1.00 of the merchant's loyalty: 50 cents on the way.
        waitFor(() -> header.text1View.getText().length() > 0);
        assertEquals("$0.50 available credit", header.text1View.getText().toString());

        ordering.performClick();
        final Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.levelup_activity_order_ahead), order.getAction());
        // The location id travels as a long extra under the menu landing key. 0 is only the
        // default if the extra is missing.
        assertEquals(id, order.getLongExtra("com.meldelia.levelup.menulanding.extra.LOCATION_ID", 0));

        // Checked right after the ordering row, with no waiting, against the next recorded intent.
        activity.findViewById(R.id.levelup_location_full_details_gift_card_order).performClick();
        assertEquals(activity.getString(R.string.levelup_activity_gift_card_order),
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void signedOutThereIsNoOrderingNorGiftCard() throws Exception {
        // LoggedIn is not called here, so the screen runs without a user.
        final long id = OrderingRoutes.addStore(server, "Downtown", "1 Main St", 42.36, -71.06,
                false, new JsonObject());
        final Context context = RuntimeEnvironment.getApplication();
        final Activity activity = Robolectric.buildActivity(LocationFullDetailsActivity.class,
                new Intent(context.getString(R.string.levelup_activity_location_full_details))
                        .putExtra(LocationFullDetailsActivity.EXTRA_LOCATION,
                                new LocationJsonFactory().from("{\"location\":{\"id\":" + id
                                        + ",\"merchant_id\":1}}"))).setup().get();
        final TextView address = activity.findViewById(R.id.levelup_location_address1);
        // Waiting for the address shows the lookup has finished. The GONE checks below then see
        // the settled state, not the initial one.
        waitFor(() -> address.getText().length() > 0);
        assertEquals("1 Main St", address.getText().toString());
        assertEquals(View.GONE, activity.findViewById(
                R.id.levelup_location_full_details_order_ahead).getVisibility());
        assertEquals(View.GONE, activity.findViewById(
                R.id.levelup_location_full_details_gift_card_order).getVisibility());
    }
}
