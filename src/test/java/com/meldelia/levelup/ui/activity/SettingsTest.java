/*
 * Tests the settings screen against a fresh ApiServer. After Ann logs in, opening settings should
 * store her user row, which storedUsers counts through the content resolver while the test polls
 * the looper. The legal and log out rows are then found by their fragments' class-name tags and
 * clicked, and the started intents are checked.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.setting.SettingListLegalFragment;
import com.meldelia.levelup.ui.fragment.setting.SettingListLogOutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.provider.UserUris;
import stubs.api.ApiServer;

/**
 * Settings: the user is refreshed from the server stand-in and stored; the legal row opens the
 * legal page and the log out row the log out screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Counts every row under the user content URI; try-with-resources closes the cursor even if
     * getCount throws.
     */
    private static int storedUsers(final Context context) {
        try (Cursor users = context.getContentResolver().query(UserUris.getContentUri(context),
                null, null, null, null)) {
            return users.getCount();
        }
    }

    @Test
    public void settingsRefreshTheUserAndTheirRowsOpenTheirScreens() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context.getString(R.string.levelup_activity_settings))
                        .setPackage(context.getPackageName())).setup().get();
        // Polls up to 100 times at 50 ms, about 5 seconds, for the refresh to store the user. The
        // following assert then requires exactly one stored user, not a duplicate.
        for (int i = 0; i < 100 && storedUsers(context) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, storedUsers(context));

        // Each row's clickable text is the text1 view inside its fragment's view; requireView
        // fails at once if the fragment has no view yet.
        settings.getSupportFragmentManager().findFragmentByTag(
                SettingListLegalFragment.class.getName()).requireView()
                .findViewById(android.R.id.text1).performClick();
        final Intent legal = Shadows.shadowOf(settings).getNextStartedActivity();
        // The legal row's intent carries the legal URL string as its data.
        assertEquals(context.getString(R.string.levelup_url_legal), legal.getDataString());

        settings.getSupportFragmentManager().findFragmentByTag(
                SettingListLogOutFragment.class.getName()).requireView()
                .findViewById(android.R.id.text1).performClick();
        assertEquals(context.getString(R.string.levelup_activity_logout),
                Shadows.shadowOf(settings).getNextStartedActivity().getAction());
    }
}
