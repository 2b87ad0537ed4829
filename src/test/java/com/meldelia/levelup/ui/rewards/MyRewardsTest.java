/*
 * Runs the rewards hub against a local stub API server and checks the my-rewards list from end to
 * end. Rows come from seeded server data, the pause switch changes the reward's state on the
 * server, and a row click starts the transfer screen only for the transferable reward. A fresh
 * server is started and logged into before the test and stopped after it, so the seeded merchant
 * and rewards last for this test only. Each wait is a poll that sleeps 50 ms and then drains the
 * main looper, so work the activity posts to the main thread gets to run.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * My rewards: the hub's rewards tab fetches the user's rewards at the app's merchant and lists
 * them; the pause switch pauses a reward on the server, and a transferable reward's row opens the
 * transfer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRewardsTest {

    /**
     * Replaced before each test and stopped after it; the routes seeded through it belong to one
     * test only.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The login step takes the server, so it must run after the server has started.
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rewardsListAndPauseSwitchPausesOnTheServer() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addMerchant(7, 5000, 500);
        // The id is kept so the reward's paused flag can be read back from the server after the
        // switch is clicked.
        final String id = rewards.addReward("ann@example.com", 7, "Free coffee", false, true);
        // Gift muffin is the second row, the one whose click is expected to open the transfer
        // screen.
        rewards.addReward("ann@example.com", 7, "Gift muffin", true, false);
        // Six more rewards make the list taller than the screen, so it must scroll and recycle its
        // rows later.
        for (int i = 1; i <= 6; i++) {
            rewards.addReward("ann@example.com", 7, "Reward " + i, false, false);
        }

        final Activity activity = Robolectric.buildActivity(RewardsActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_rewards_v2))).setup().get();
        View item = null;
        // Polls at most 200 times at 50 ms, about 10 s, until the list has a first row. If it
        // times out, item stays null and the next assertion throws.
        for (int i = 0; i < 200 && item == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            final RecyclerView list = activity.findViewById(R.id.levelup_my_rewards_recycler_view);
            item = list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
        }
        assertEquals("Free coffee",
                ((TextView) item.findViewById(R.id.levelup_my_rewards_item_title)).getText().toString());
        // Loaded, the list shows in place of the progress indicator.
        assertTrue(activity.findViewById(R.id.levelup_my_rewards_recycler_view).isShown());

        item.findViewById(R.id.levelup_my_rewards_item_switch).performClick();
        // Polls the server's stored reward, not the view, so the pass proves the request reached
        // the server.
        for (int i = 0; i < 200 && !rewards.rewardOf("ann@example.com", id).get("paused").getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(rewards.rewardOf("ann@example.com", id).get("paused").getAsBoolean());

        // The transferable reward opens the transfer screen; scrolled down, rows come back for
        // rewards that are not transferable, which open nothing.
        final RecyclerView list = activity.findViewById(R.id.levelup_my_rewards_recycler_view);
        // Drops any activities started so far, so the next read sees only what the row click
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        list.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.levelup_activity_transfer_reward),
                shadowOf(activity).getNextStartedActivity().getAction());
        // Scrolls in 50 px steps until the end, so the visible rows are now ones bound to the
        // later, non-transferable rewards.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 50);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
        }
        // Null because the transfer intent was already taken at the earlier read and no later
        // click started anything.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
