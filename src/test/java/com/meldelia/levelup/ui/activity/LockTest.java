/*
 * Stores the PIN 1234 in the settings before each test, opens LockActivity, and waits until its
 * keypad is enabled. PINs are typed by clicking keys tagged key_ plus the digit. A correct PIN
 * finishes the activity with RESULT_OK. Each of five wrong PINs shows the incorrect-password text,
 * and the sixth starts the logout action. The attempt count is read back from SettingsStore under
 * COUNT_KEY after the screen pauses.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.main.core.sdk.storage.SettingsStore;
import com.meldelia.levelup.ui.LoggedIn;
import stubs.api.ApiServer;

/**
 * The lock screen: the stored PIN unlocks; wrong PINs are counted and the sixth logs the user
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * The preference key under which the lock screen keeps its wrong-attempt count; it is read
     * back as a string.
     */
    private static final String COUNT_KEY =
            "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count";

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        // Sets the PIN that the lock screen checks entries against, before any test opens it.
        SettingsStore.putString(RuntimeEnvironment.getApplication(), true,
                "com.meldelia.levelup.ui.storage.preference.string_security_password", "1234");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ActivityController<LockActivity> open() throws InterruptedException {
        final Context context = RuntimeEnvironment.getApplication();
        final ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class,
                new Intent(context.getString(R.string.levelup_activity_lock))
                        .setPackage(context.getPackageName())).setup();
        // Key 1 stands for the whole keypad: once it is enabled, the screen accepts input.
        final View key = lock.get().findViewById(R.id.levelup_fragment_content)
                .findViewWithTag("key_1");
        // Up to 100 polls of 50 ms.
        for (int i = 0; i < 100 && !key.isEnabled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return lock;
    }

    private static void enter(final Activity activity, final String pin) {
        final View content = activity.findViewById(R.id.levelup_fragment_content);
        for (final char digit : pin.toCharArray()) {
            // Each character maps to its key's tag, so "1234" clicks key_1, key_2, key_3 and key_4
            // in that order.
            content.findViewWithTag("key_" + digit).performClick();
        }
        // Lets posted checks run before the caller asserts on the screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storedPinUnlocks() throws Exception {
        final Activity lock = open().get();
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(lock).getResultCode());
    }

    @Test
    public void sixthWrongPinLogsOut() throws Exception {
        final ActivityController<LockActivity> controller = open();
        final Activity lock = controller.get();
        // Attempts 1 through 5 each leave the screen open with the error text shown.
        for (int attempt = 1; attempt <= 5; attempt++) {
            enter(lock, "0000");
            assertEquals(lock.getString(R.string.levelup_lock_incorrect_password),
                    ((TextView) lock.findViewById(android.R.id.text1)).getText().toString());
        }
        enter(lock, "0000");
        final Intent logout = Shadows.shadowOf(lock).getNextStartedActivity();
        assertEquals(lock.getString(R.string.levelup_activity_logout), logout.getAction());
        // Pauses the screen before the count is read, so any write made on pause is included.
        controller.pause();
        // Six wrong entries leave a stored count of "6".
        assertEquals("6", SettingsStore.getString(lock, COUNT_KEY, null));
    }
}
