/*
 * Each test gets a fresh server with campaign 1 and Ann signed up, then opens the claim-a-number
 * screen by its action. The first test types a number, clicks button1 and polls for the success
 * screen, checking the credit it is given; the second clicks with the field empty and checks the
 * field error and that no screen starts.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** Claiming a loyalty number from settings: the campaign's claim leads to the success screen. */
@RunWith(RobolectricTestRunner.class)
public class AssimilationTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Campaign 1's value of 500 is what the success screen receives as "$5.00" below: 500
        // cents make five dollars.
        server.addCampaign(1, "Loyalty points", 500);
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_assimilation))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(AssimilationActivity.class, intent).setup().get();
    }

    @Test
    public void claimOpensTheSuccessScreenWithTheCredit() throws Exception {
        final Activity activity = open();
        ((EditText) activity.findViewById(R.id.levelup_registration_loyalty)).setText("4400123");
        activity.findViewById(android.R.id.button1).performClick();

        Intent next = null;
        // Up to 100 polls of 50 ms, about five seconds, idling the main looper so the claim's
        // answer is delivered.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(activity.getString(R.string.levelup_activity_assimilation_success),
                next.getAction());
        // The credit arrives already formatted as a currency string, not as the raw 500.
        assertEquals("$5.00", next.getStringExtra("credit_amount"));
    }

    @Test
    public void blankNumberShowsTheFieldErrorAndClaimsNothing() {
        final Activity activity = open();
        final EditText number = activity.findViewById(R.id.levelup_registration_loyalty);
        // The field is left empty, so the click is rejected on the device before any request.
        activity.findViewById(android.R.id.button1).performClick();
        // One idle runs posted work; no next screen then shows nothing was claimed.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                number.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
