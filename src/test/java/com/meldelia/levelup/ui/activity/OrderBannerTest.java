/*
 * Checks the order banner on the pay code screen under Robolectric, with a stub server and a
 * logged-in user who has a valid card. Each test writes an order-ahead configuration and a
 * recently completed order through the repository, then opens the pay code. It waits for the
 * banner to become visible and checks its text for pickup and delivery. The pickup test also taps
 * the banner and checks that the completed order screen is started with the order's URL.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ixletra.destination.Destination;
import app.levelup.repository.IxleTraRepository;
import stubs.api.ApiServer;

/**
 * The order banner on the pay code: a recent order-ahead order opens its completed order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBannerTest {

    private ApiServer server;

    /**
     * Writes the local order-ahead data that the pay code reads when it builds the banner.
     */
    private IxleTraRepository repository;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        // Built on the application context, so it shares storage with the activities started in
        // the tests.
        repository = new IxleTraRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The order-ahead configuration as the order flow leaves it. */
    private void configure(final String fulfillmentType, final String completionUrl) {
        final ContentValues values = new ContentValues();
        values.put("fulfillment_type", fulfillmentType);
        values.put("time_zone", "America/New_York");
        values.put("order_completion_url", completionUrl);
        // toBlocking().first() waits for the write to finish, so the data is in place before the
        // screen is opened.
        repository.updateConfiguration(values).toBlocking().first();
    }

    /** Opens the pay code and waits for its order banner. */
    private static TextView banner() throws InterruptedException {
        // The action comes from a string resource and the package is set to this app, so the
        // intent resolves to the pay code activity here.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_code))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity =
                Robolectric.buildActivity(LevelUpCodeActivity.class, intent).setup().get();
        final TextView banner = activity.findViewById(R.id.levelup_order_banner_message);
        // Polls at most 200 times, 50 ms apart, which is about 10 seconds. The banner is returned
        // even if it never became visible, and the text assertions then fail.
        for (int i = 0; i < 200 && banner.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return banner;
    }

    /** @return the next screen the banner's activity starts, past the permission prompt. */
    private static Intent next(final TextView banner) {
        // getNextStartedActivity removes each intent it returns. Permission requests are skipped,
        // and null comes back if the queue runs out.
        Intent next = shadowOf((Activity) banner.getContext()).getNextStartedActivity();
        while (next != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf((Activity) banner.getContext()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aRecentOrderOpensItsCompletedOrder() throws Exception {
        configure("PICKUP", null);
        // Uses the current time as the completion time, so the order counts as recent when the
        // banner is built.
        repository.saveRecentlyCompletedOrder(new RecentlyCompletedOrder("12",
                "http://127.0.0.1:18080/v15/order_ahead/orders/abc", System.currentTimeMillis(),
                "Cafe", "Main St Cafe", "1 Main St, Boston 02110")).toBlocking().first();

        final TextView banner = banner();
        final String text = banner.getText().toString();
        // Only the fixed start and end are checked; the text between them is left unchecked.
        assertTrue(text, text.startsWith("Ready for pickup "));
        assertTrue(text, text.endsWith(" at Main St Cafe. Order #12"));

        banner.performClick();
        final Intent next = next(banner);
        assertEquals(banner.getContext().getString(R.string.levelup_activity_completed_order),
                next.getAction());
        // The extra is a Destination.Url, and its url must be the one saved with the order.
        assertEquals("http://127.0.0.1:18080/v15/order_ahead/orders/abc", ((Destination.Url)
                next.getParcelableExtra(CompletedOrderActivity.completedOrderExtra)).url);
    }

    @Test
    public void aDeliveryFromAShortAddressStillShows() throws Exception {
        configure("DELIVERY", null);
        repository.saveRecentlyCompletedOrder(new RecentlyCompletedOrder("7",
                "http://127.0.0.1:18080/v15/order_ahead/orders/ghi", System.currentTimeMillis(),
                "Cafe", "Main St Cafe", "NYC")).toBlocking().first();

        final String text = banner().getText().toString();
        assertTrue(text, text.startsWith("Delivery expected "));
        // With the short address "NYC", the part between "Main St Cafe, " and "." comes out empty,
        // yet the banner still shows.
        assertTrue(text, text.endsWith(" from Main St Cafe, . Order #7"));
    }
}
