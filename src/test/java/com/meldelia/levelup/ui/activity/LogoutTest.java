/*
 * Logs a user in, opens LogoutActivity, and polls the main looper until it starts another
 * activity. That activity must carry the main-screen action, and the OAuth token store must be
 * empty.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.provider.OAuthContract;
import stubs.api.ApiServer;

/** Log out: the session is wiped and the app goes back to its main screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void logOutWipesTheTokenAndOpensTheMainScreen() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final Activity logout = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(context.getString(R.string.levelup_activity_logout))
                        .setPackage(context.getPackageName())).setup().get();

        // Stays null until the logout work starts its next screen; each getNextStartedActivity
        // call takes one intent off the queue.
        Intent next = null;
        // Up to 100 polls of 50 ms, stopping as soon as an intent appears.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(logout).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(context.getString(R.string.levelup_activity_main), next.getAction());
        try (Cursor tokens = context.getContentResolver().query(
                OAuthContract.getContentUri(context), null, null, null, null)) {
            // Zero rows: no token remains after logout.
            assertEquals(0, tokens.getCount());
        }
    }
}
