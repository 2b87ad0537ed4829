package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.application.LevelUpApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * The app's start from its launcher: the manifest's application starts (every check in force,
 * Koin started), the launcher opens the home screen by its action, the home screen finds no
 * stored access token and opens the logged-out landing, whose button1 starts the registration
 * flow; leaving the landing closes the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The next screen the app started, past the permission request, checking its action. */
    private static Intent nextStarted(final int actionResId) throws InterruptedException {
        final Application application = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (int i = 0; i < 100 && (next == null || "android.content.pm.action.REQUEST_PERMISSIONS"
                .equals(next.getAction())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(application).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(application.getString(actionResId), next.getAction());
        return next;
    }

    @Test
    public void launcherEndsOnTheLoggedOutLandingWhoseButtonStartsRegistration() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof LevelUpApplication);
        assertNotNull(GlobalContext.getOrNull());

        Robolectric.buildActivity(LauncherActivity.class).setup();
        final Activity home = Robolectric.buildActivity(HomeActivity.class,
                nextStarted(R.string.levelup_activity_main)).setup().get();
        final Intent landingIntent = nextStarted(R.string.levelup_activity_logged_out_landing);
        final Activity landing = Robolectric.buildActivity(LoggedOutLandingActivity.class,
                new Intent(landingIntent)).setup().get();
        Shadows.shadowOf(application).clearNextStartedActivities();

        landing.findViewById(android.R.id.button1).performClick();
        nextStarted(R.string.levelup_activity_registration_flow);

        // Leaving the landing without logging in closes the home screen too.
        Shadows.shadowOf(home).receiveResult(landingIntent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }
}
