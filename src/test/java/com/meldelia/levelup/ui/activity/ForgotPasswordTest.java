/*
 * Tests the forgot-password screen: the email field is text1 and the submit button is button1. A
 * valid email is sent to the stub server, and the screen shows the success toast and finishes. A
 * whitespace-only email gets the field's blank error and no toast.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meldelia.levelup.ui.R;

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

/** Forgot password: the email goes to POST v14 passwords and the reset is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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
     * Builds ForgotPasswordActivity from its action, scoped to this app's package.
     */
    private Activity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_forgot_password))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void resetIsSentAndConfirmed() throws Exception {
        final Activity activity = open();
        ((EditText) activity.findViewById(android.R.id.text1)).setText("ann@example.com");
        activity.findViewById(android.R.id.button1).performClick();

        // The request runs in the background, so this polls until any toast appears, up to 100
        // rounds of 50 ms. The next assert checks that it is the success text.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.levelup_reset_password_success),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankEmailShowsTheFieldErrorAndSendsNothing() {
        final Activity activity = open();
        final EditText email = activity.findViewById(android.R.id.text1);
        // A single space counts as blank, so the input is trimmed or checked for whitespace before
        // it is sent.
        email.setText(" ");
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                email.getError().toString());
        // No toast appears, neither success nor failure, so the request never completed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
