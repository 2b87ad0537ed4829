/*
 * Starts the rewards hub against a stub server seeded with a merchant and two orders. It checks
 * that there is one action bar tab per configured fragment class, that the progress view shows the
 * spend left as computed by the server, and that selecting a tab moves the pager at once.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.RewardsActivityV2;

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
 * The rewards hub: the app constants name the merchant, its loyalty is fetched and the progress
 * tab shows what is left to spend, computed by the server from Ann's orders; a tapped tab shows
 * its page.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsHubTest {

    /**
     * Replaced before each test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void progressTabShowsTheSpendLeftFromTheOrders() throws Exception {
        LoggedIn.ann(server);
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addMerchant(7, 5000, 500);
        // The two orders sum to 2000 cents. The server works out the remainder from them, and the
        // view must show it as $30.
        rewards.addOrder("ann@example.com", 7, 1200);
        rewards.addOrder("ann@example.com", 7, 800);

        final AppCompatActivity activity = Robolectric.buildActivity(RewardsActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_rewards_v2))).setup().get();
        // There is one tab per entry in the fragment class array, so adding a class there adds a
        // tab.
        assertEquals(activity.getResources().getStringArray(R.array.rewards_fragment_classes).length,
                activity.getSupportActionBar().getTabCount());

        final LoyaltyProgressView progress = activity.findViewById(R.id.levelup_loyalty_progress_view);
        final String expected = activity.getString(
                R.string.levelup_loyalty_progress_spend_based_format, "$30");
        String shown = "";
        // Polls about 10 s, reading the progress view's second child as its text, until it matches
        // the formatted $30 string.
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = ((TextView) progress.getChildAt(1)).getText().toString();
        }
        assertEquals(expected, shown);

        // A tapped tab moves the pager to its page at once.
        activity.getSupportActionBar().getTabAt(1).select();
        // No looper drain is needed: the pager's current item changes as soon as the tab is
        // selected.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
