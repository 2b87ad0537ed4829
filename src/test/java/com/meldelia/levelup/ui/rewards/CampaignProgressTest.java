/*
 * Checks the rewards hub's punch card, status and visit tabs against a stub API server whose
 * routes compute progress from the registered orders. Each test registers campaigns, app
 * attributes and orders through RewardsRoutes. openTab then builds the hub and switches its pager
 * to a tab. textOnceShown polls a text view until it reads the expected string. The status test
 * adds another order and opens a new hub to check the updated text.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * The rewards hub's older campaign progress tabs: the app constants name the loyalty and status
 * campaigns, the hub fetches and stores their representations, and the punch card and status tabs
 * show them, computed by the server from Ann's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignProgressTest {

    private ApiServer server;

    /**
     * Bound to the server started for the same test, so everything it adds is served by that
     * server.
     */
    private RewardsRoutes rewards;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        rewards = RewardsRoutes.of(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Tabs are picked by pager index: the tests use 3 for the punch card, 4 for status and 5 for
     * visits.
     */
    private static RewardsActivityV2 openTab(final int tab) {
        final RewardsActivityV2 activity = Robolectric.buildActivity(RewardsActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_rewards_v2))).setup().get();
        // The pager is switched right after setup, which may be before the tab's data has arrived,
        // so callers poll for its text.
        activity.viewPager.setCurrentItem(tab);
        return activity;
    }

    /**
     * Polls up to 400 times at 50 ms (about twenty seconds), re-finding the view each round
     * because the tab may not have created it yet; it returns the last text seen, or an empty
     * string, for the caller to compare.
     */
    private static String textOnceShown(final RewardsActivityV2 activity, final int id,
            final String expected) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 400 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            final TextView view = activity.findViewById(id);
            shown = view == null ? "" : String.valueOf(view.getText());
        }
        return shown;
    }

    @Test
    public void punchCardTabShowsWhichItemIsFree() throws Exception {
        rewards.addItemLoyaltyCampaign(51, 4, "coffee", "coffees", "Free coffee");
        // The attribute names campaign 51 as the loyalty campaign, so the punch card tab reads
        // that campaign.
        rewards.setAppAttribute("loyalty_campaign_id", "51");
        rewards.addOrder("ann@example.com", 7, 450);

        final RewardsActivityV2 activity = openTab(3);
        assertEquals("Your 5th coffee is free",
                textOnceShown(activity, R.id.levelup_rewards_item_earn_free, "Your 5th coffee is free"));
    }

    @Test
    public void statusTabShowsTheLevelReachedAndVisitsToTheNextThenTheTop() throws Exception {
        // Three levels with visit thresholds 0, 2 and 3: the two orders below reach Silver at 2
        // and leave one visit to Gold at 3.
        rewards.addVisitStatusCampaign(52, new String[]{"Bronze", "Silver", "Gold"},
                new int[]{0, 2, 3});
        rewards.setAppAttribute("status_campaign_id", "52");
        rewards.addOrder("ann@example.com", 7, 450);
        rewards.addOrder("ann@example.com", 7, 300);

        RewardsActivityV2 activity = openTab(4);
        assertEquals("You are a Silver member", textOnceShown(activity,
                R.id.levelup_rewards_current_status_label, "You are a Silver member"));
        assertEquals("1 more visits to reach a Gold member", textOnceShown(activity,
                R.id.levelup_rewards_current_status_blurb, "1 more visits to reach a Gold member"));
        // One step view per status level, three here.
        assertEquals(3, ((ViewGroup) activity.findViewById(
                R.id.levelup_rewards_visit_based_status_steps_list_container)).getChildCount());

        // One more visit reaches the top level: nothing is left to reach.
        rewards.addOrder("ann@example.com", 7, 300);
        // A new hub is opened after the third order, which reaches Gold's threshold of 3, so the
        // blurb shows the finished string.
        activity = openTab(4);
        final String top = activity.getString(
                R.string.levelup_rewards_visit_based_status_remaining_progress_finished);
        assertEquals(top, textOnceShown(activity, R.id.levelup_rewards_current_status_blurb, top));
    }

    @Test
    public void visitsTabShowsTheVisitsLeftAndTheNextReward() throws Exception {
        rewards.addMerchant(7, 5000, 500);
        // Rewards sit at 2 and 4 visits; after one order at merchant 7, one visit is left to the
        // first reward, Free coffee.
        rewards.addVisitLoyaltyCampaign(3, new int[]{2, 4}, new String[]{"Free coffee", "Free lunch"});
        rewards.addOrder("ann@example.com", 7, 450);

        final RewardsActivityV2 activity = openTab(5);
        final String left = activity.getString(R.string.levelup_rewards_remaining_steps, 1);
        assertEquals(left, textOnceShown(activity, R.id.levelup_rewards_remaining_steps, left));
        assertEquals("Free coffee", ((TextView) activity.findViewById(
                R.id.levelup_rewards_step_description)).getText().toString());
    }

    @Test
    public void completeVisitCycleDrawsTheLastLevel() throws Exception {
        rewards.addMerchant(7, 5000, 500);
        rewards.addVisitLoyaltyCampaign(3, new int[]{2, 4}, new String[]{"Free coffee", "Free lunch"});
        // Four orders reach the last threshold of 4, after which the remaining count is expected
        // to read 2.
        for (int i = 0; i < 4; i++) {
            rewards.addOrder("ann@example.com", 7, 450);
        }

        final RewardsActivityV2 activity = openTab(5);
        final String left = activity.getString(R.string.levelup_rewards_remaining_steps, 2);
        assertEquals(left, textOnceShown(activity, R.id.levelup_rewards_remaining_steps, left));
        // The progress image's tag holds a drawable id, so the check confirms the fourth progress
        // image was set without comparing bitmaps.
        assertEquals(R.drawable.levelup_rewards_progress_image_4, ((ImageView) activity
                .findViewById(R.id.levelup_visit_based_loyalty_progress_view)
                .findViewById(R.id.levelup_rewards_progress_image)).getTag());
    }
}
