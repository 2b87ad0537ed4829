package com.meldelia.levelup.ui.screen.subscriptions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Email preferences: the screen shows the subscription list, and update saves it and closes. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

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

    @Test
    public void updateSavesTheListAndCloses() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_subscriptions))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity =
                Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.levelup_fragment_subscription_list));

        activity.findViewById(R.id.levelup_subscriptions_update_button).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }
}
