/*
 * Walks through the PIN lock screen, pressing its keypad keys and reading the prompt it shows. A
 * first run sets the PIN over two entries with a mismatch between them. A second run finds the
 * stored PIN, rejects a wrong entry and removes the PIN when the right one is entered. The stored
 * value is read straight from SettingsStore under PIN_KEY, which the @Before method clears so the
 * test always starts with no PIN.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.main.core.sdk.storage.SettingsStore;

/**
 * The PIN lock's creation: the PIN is entered twice to be set (a mismatch is told), and entering
 * it again removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateLockTest {

    /**
     * The settings key the test reads and clears to see whether a PIN is stored.
     */
    private static final String PIN_KEY =
            "com.meldelia.levelup.ui.storage.preference.string_security_password";

    /** An earlier test's background write may reach this test's provider: start with no PIN. */
    @org.junit.Before
    public void noPin() {
        SettingsStore.remove(RuntimeEnvironment.getApplication(), true, PIN_KEY);
    }

    /**
     * Builds CreateLockActivity from its action and polls until its prompt has text, up to 100
     * rounds of 50 ms. Otherwise the first assert could read an empty prompt.
     */
    private static Activity open() throws InterruptedException {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_create_lock))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity =
                Robolectric.buildActivity(CreateLockActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && message(activity).length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static String message(final Activity activity) {
        return ((TextView) activity.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Clicks one keypad view per character, found by the tag "key_" plus the digit, so "1234"
     * clicks key_1, key_2, key_3 and key_4. It then idles the main looper once so the prompt
     * updates before the caller reads it.
     */
    private static void enter(final Activity activity, final String pin) {
        final View content = activity.findViewById(R.id.levelup_fragment_content);
        for (final char digit : pin.toCharArray()) {
            content.findViewWithTag("key_" + digit).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pinIsSetAfterTwoMatchingEntriesAndRemovedByEnteringIt() throws Exception {
        Activity activity = open();
        assertEquals(activity.getString(R.string.levelup_lock_create_a_lock_password),
                message(activity));
        enter(activity, "1234");
        assertEquals(activity.getString(R.string.levelup_lock_confirm_the_lock_password),
                message(activity));
        enter(activity, "5678");
        assertEquals(activity.getString(R.string.levelup_lock_passwords_do_not_match),
                message(activity));
        // After the mismatch, entering the first PIN again is what stores it, so the screen
        // compares the new entry against the first one.
        enter(activity, "1234");
        assertEquals("1234", SettingsStore.getString(activity, PIN_KEY, null));

        // Opened again with a PIN stored, the screen asks for the existing PIN instead of a new
        // one.
        activity = open();
        assertEquals(activity.getString(R.string.levelup_lock_enter_password), message(activity));
        enter(activity, "0000");
        assertEquals(activity.getString(R.string.levelup_lock_incorrect_password),
                message(activity));
        enter(activity, "1234");
        // Entering the right PIN clears the key, so the lookup falls back to its null default.
        assertNull(SettingsStore.getString(activity, PIN_KEY, null));
    }
}
