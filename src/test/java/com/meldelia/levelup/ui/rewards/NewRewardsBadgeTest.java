/*
 * Starts the home screen against a stub server with two seeded rewards and checks that the
 * new-rewards badge first counts both of them. It then marks the rewards as viewed, adds one more
 * reward and checks that the count drops to that single reward after a pause and resume. Location
 * permissions are granted and a location shadow is configured before the screen starts.
 */
package com.meldelia.levelup.ui.rewards;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.LastViewedRewards;

import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * The home screen's new-rewards badge counts the rewards the server gives at the app's merchant
 * that were given since the rewards were last viewed (all of them before the first view).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class NewRewardsBadgeTest {

    /**
     * Replaced before each test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        // Granted in setup, before the home activity is built, so the screen starts with location
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void badgeCountsTheNewRewards() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addMerchant(7, 5000, 500);
        rewards.addReward("ann@example.com", 7, "Free coffee", false, false);
        rewards.addReward("ann@example.com", 7, "Free muffin", false, false);

        // Setting the package keeps the action intent resolving within this app.
        final ActivityController<HomeActivity> controller = Robolectric.buildActivity(
                HomeActivity.class, new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_main))
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()))
                .setup();
        final Activity home = controller.get();
        final View badge = home.findViewById(R.id.levelup_reward_badge);
        final TextView count = home.findViewById(R.id.levelup_reward_badge_count);
        // Waits for the badge to show. The count is 2 because nothing has been viewed yet, so both
        // rewards count.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", count.getText().toString());

        // Once the rewards were viewed (a moment kept to the second), only a reward given after
        // that counts.
        Thread.sleep(1000);
        LastViewedRewards.markRewardsViewed(home);
        // Added after the viewed mark, so this is the only reward newer than it.
        rewards.addReward("ann@example.com", 7, "Free bagel", false, false);
        // The test relies on the home screen refetching on resume; a pause and resume cycle causes
        // the recount.
        controller.pause().resume();
        await(() -> "1".contentEquals(count.getText()));
    }
}
