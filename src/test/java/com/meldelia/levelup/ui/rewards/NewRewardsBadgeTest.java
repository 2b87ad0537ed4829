package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * The home screen's new-rewards badge counts the rewards the server gives at the app's merchant
 * that were not viewed yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class NewRewardsBadgeTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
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

        final Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(R.string.levelup_activity_main))
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName()))
                .setup().get();
        final View badge = home.findViewById(R.id.levelup_reward_badge);
        for (int i = 0; i < 200 && badge.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", ((TextView) home.findViewById(R.id.levelup_reward_badge_count)).getText().toString());
    }
}
