/*
 * Checks the modular rewards screen against a stub API server. App attributes name a loyalty and a
 * status campaign, orders and a reward are registered through RewardsRoutes, and the screen's
 * texts are polled until they show the server-computed progress. The first test then finds the
 * reward's row in the rewards list, clicks its switch and polls the server until that reward reads
 * as paused. The second test points the status attribute at an unregistered campaign and expects
 * the server's error message as a toast.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ModularRewardsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * Modular rewards: the app constants name the loyalty and status campaigns, their details are
 * fetched and stored, and the loyalty tab shows the spend left and the status reached, computed
 * by the server from Ann's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ModularRewardsTest {

    /**
     * A fresh server per test, so campaigns and rewards from one test are absent from the other.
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

    private static Activity open() {
        return Robolectric.buildActivity(ModularRewardsActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_modular_rewards))).setup().get();
    }

    /**
     * Polls up to 200 times at 50 ms (about ten seconds), re-finding the view each round; it
     * returns the last text or an empty string for the caller to compare.
     */
    private static String textOnceShown(final Activity activity, final int id, final String expected)
            throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            final TextView view = activity.findViewById(id);
            shown = view == null ? "" : String.valueOf(view.getText());
        }
        return shown;
    }

    @Test
    public void loyaltyTabShowsSpendLeftAndStatusReached() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addLoyaltyCampaign(41, 5000, 500);
        rewards.addStatusCampaign(42, new String[]{"Bronze", "Silver", "Gold"},
                new long[]{0, 3000, 10000});
        rewards.setAppAttribute("loyalty_campaign_id", "41");
        rewards.setAppAttribute("status_campaign_id", "42");
        rewards.addOrder("ann@example.com", 7, 1200);
        // The expected figures follow from these orders: 1200 + 2000 = 3200 spent leaves 1800 of
        // the 5000 loyalty threshold and passes Silver's 3000 but not Gold's 10000.
        rewards.addOrder("ann@example.com", 8, 2000);
        rewards.addMerchant(7, 5000, 500);
        // The returned id is used later to find the reward's row and to read the reward back from
        // the server.
        final String reward = rewards.addReward("ann@example.com", 7, "Free coffee", false, true);

        final Activity activity = open();
        // 1800 is formatted through MonetaryValue with the activity's currency symbol, so the
        // expected string matches the screen's own formatting.
        final String progress = activity.getString(R.string.levelup_loyalty_progress_spend_based_format,
                new MonetaryValue(1800).getFormattedAmountWithCurrencySymbol(activity));
        assertEquals(progress, textOnceShown(activity, R.id.levelup_modular_loyalty_progress, progress));
        final String status = activity.getString(
                R.string.levelup_modular_rewards_current_status_format, "Silver", "member");
        assertEquals(status, textOnceShown(activity, R.id.levelup_modular_loyalty_current_status, status));

        // The rewards sheet lists the reward; its switch pauses it on the server.
        assertEquals("Free coffee", textOnceShown(activity,
                R.id.levelup_merchant_rewards_list_item_title, "Free coffee"));
        // The switch is the one of the added reward's row, found by the reward's id.
        View row = activity.findViewById(R.id.levelup_merchant_rewards_list_item_title);
        // Walks up from the title view to the ListView that holds the rows.
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        final ListView sheet = (ListView) row;
        // Stays -1 until the reward's id is found among the adapter's items; the scan repeats each
        // round in case rows arrive later.
        int position = -1;
        for (int i = 0; i < 200 && position < 0; i++) {
            for (int at = 0; at < sheet.getCount(); at++) {
                if (reward.equals(((Reward) sheet.getItemAtPosition(at)).getId())) {
                    position = at;
                }
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A fresh row view is built from the adapter at that position and its switch is clicked,
        // since the reward's row need not be the first one shown.
        sheet.getAdapter().getView(position, null, sheet)
                .findViewById(R.id.levelup_merchant_rewards_list_item_switch).performClick();
        // Polls the server's copy of the reward until its paused flag turns true, for about ten
        // seconds at most.
        for (int i = 0; i < 200 && !rewards.rewardOf("ann@example.com", reward).get("paused").getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(rewards.rewardOf("ann@example.com", reward).get("paused").getAsBoolean());
    }

    @Test
    public void missingStatusCampaignShowsTheServersError() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addLoyaltyCampaign(41, 5000, 500);
        rewards.setAppAttribute("loyalty_campaign_id", "41");
        // Status campaign 43 is never registered, so fetching it yields the server's error.
        rewards.setAppAttribute("status_campaign_id", "43");

        open();
        // Waits for any toast, then expects its text to be the server's message unchanged.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("No campaign has this id and representation.", ShadowToast.getTextOfLatestToast());
    }
}
