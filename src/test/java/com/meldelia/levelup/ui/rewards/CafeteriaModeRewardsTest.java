/*
 * Opens the cafeteria-mode rewards screen against a stub API server and checks which section it
 * settles on. With two merchants and two orders registered, the loyalty progress is expected to
 * show the figure for the merchant of the later-added order. With no orders, only the no-orders
 * section is visible. Because the data arrives after setup, each test polls, sleeping and idling
 * the main looper, until the expected state appears or about ten seconds pass.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.CafeteriaModeRewardsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.location.listeners2.LoyaltyProgressView;
import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * Cafeteria-mode rewards: the newest order names the merchant whose loyalty is shown; with no
 * orders the no-orders section shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CafeteriaModeRewardsTest {

    /**
     * A fresh server per test, so orders added in one test are absent from the other.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the screen from its action string resource.
     */
    private Activity open() {
        return Robolectric.buildActivity(CafeteriaModeRewardsActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_cafeteria_mode_rewards))).setup().get();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), and returns quietly on time-out,
     * leaving the assertion that follows to report the failure.
     */
    private static void waitFor(final View view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loyaltyAtTheNewestOrdersMerchantShows() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addMerchant(3, 1000, 100);
        rewards.addMerchant(4, 2000, 200);
        rewards.addOrder("ann@example.com", 3, 500);
        // The order at merchant 4 is added last, so merchant 4's loyalty is the one expected on
        // screen.
        rewards.addOrder("ann@example.com", 4, 1500);

        final Activity activity = open();
        final LoyaltyProgressView progress = activity.findViewById(R.id.levelup_loyalty_progress_view);
        // The expected text is the spend-based progress format filled with $5, the figure the
        // server is expected to report for merchant 4.
        final String expected = activity.getString(
                R.string.levelup_loyalty_progress_spend_based_format, "$5");
        String shown = "";
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // The progress view's second child holds the text, and it is read afresh each round
            // until it matches.
            shown = ((TextView) progress.getChildAt(1)).getText().toString();
        }
        assertEquals(expected, shown);
        assertEquals(View.VISIBLE,
                activity.findViewById(R.id.levelup_cafeteria_mode_rewards_view).getVisibility());
    }

    @Test
    public void withoutOrdersTheNoOrdersSectionShows() throws Exception {
        final Activity activity = open();
        final View noOrders = activity.findViewById(R.id.levelup_cafeteria_mode_rewards_no_orders);
        // Once the no-orders section turns visible, the rewards view is expected to be gone.
        waitFor(noOrders);

        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(View.GONE,
                activity.findViewById(R.id.levelup_cafeteria_mode_rewards_view).getVisibility());
    }
}
