/*
 * Tests the pay code screen against a stub server with a logged-in user. With a card, the drawn
 * code must match the stored payment token plus the chosen tip, and the window must be secure. An
 * expired card shows a message that leads to the payment type screen, and no card leads to the
 * not-eligible screen and on from there. Further tests cover the pay deep link and tagging crash
 * reports with the user. Started screens are found by polling the activity's queue of started
 * intents, skipping the permission prompt.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.meldelia.levelup.core.model.Error;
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

import app.provider.PaymentTokenContract;
import stubs.api.ApiServer;

/**
 * The pay code: the server's payment token drawn as a QR code with the tip chosen on the screen;
 * without a card, the not-eligible screen with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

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

    /**
     * Opens the pay code by its action string resource, limited to this app's package, with
     * setup() driving it to resumed.
     */
    private static Activity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_code))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LevelUpCodeActivity.class, intent).setup().get();
    }

    /** Waits until the code view shows a code ending with this tip part, and returns the code. */
    private static String codeShown(final Activity activity, final String tipPart)
            throws InterruptedException {
        final View code = activity.findViewById(R.id.levelup_code);
        for (int i = 0; i < 200; i++) {
            final CharSequence shown = code.getContentDescription();
            if (shown != null && shown.toString().contains(tipPart)) {
                return shown.toString();
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return String.valueOf(code.getContentDescription());
    }

    @Test
    public void tokenIsDrawnWithTheChosenTip() throws Exception {
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        final Activity activity = open();

        // The first code drawn uses the tip "p0", the seekbar's starting stop.
        final String code = codeShown(activity, "|tip=p0");
        try (Cursor tokens = activity.getContentResolver().query(
                PaymentTokenContract.getContentUri(activity), null, null, null, null)) {
            assertTrue(tokens.moveToFirst());
            assertEquals(tokens.getString(tokens.getColumnIndexOrThrow("data")) + "|tip=p0|color=0",
                    code);
        }
        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // The seekbar's third stop is the third of levelup_tip_percentages.
        final int third = activity.getResources().getIntArray(R.array.levelup_tip_percentages)[2];
        ((SeekBar) activity.findViewById(android.R.id.progress)).setProgress(2);
        // Waits for the code to change to the new tip, then checks that "|color=0" still closes
        // it.
        assertTrue(codeShown(activity, "|tip=p" + third + "|").endsWith("|tip=p" + third + "|color=0"));
    }

    @Test
    public void thePayLinkOpensThePayCode() throws Exception {
        // Builds "<scheme>://pay" from the app's URL scheme resource, which is what the deep link
        // screen handles.
        final Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                RuntimeEnvironment.getApplication().getString(R.string.levelup_app_url_scheme)
                        + "://pay"));
        final Activity activity =
                Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // Waits up to 100 polls, about 5 seconds, for the deep link screen to finish after it
        // forwards the link.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.levelup_activity_code),
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void anExpiredCardShowsTheTokenMessageWhichOpensPaymentTypes() throws Exception {
        // An expiry of 1/2020 is in the past, so the token request reports an expired card.
        server.addCreditCard("ann@example.com", "4111111111111111", 1, 2020);
        final Activity activity = open();

        final android.widget.TextView message =
                activity.findViewById(R.id.levelup_payment_token_message);
        for (int i = 0; i < 200 && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The message names the card brand and the last four digits of the number added above.
        assertEquals("Your Visa ending in 1111 has expired. Tap to add a new card.",
                message.getText().toString());
        message.performClick();
        // The location permission prompt may have come first.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips intents until the select payment type action appears. If the queue runs out first,
        // next is null and assertNotNull fails.
        while (next != null && !activity.getString(R.string.levelup_activity_select_payment_type)
                .equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void withoutACardTheNotEligibleScreenShowsTheReason() throws Exception {
        final Activity activity = open();

        // The location permission prompt may come first.
        final String notEligibleAction =
                activity.getString(R.string.levelup_activity_not_payment_eligible);
        Intent next = null;
        // Keeps polling while nothing matching has been found; each poll takes one intent, and an
        // intent with any other action is replaced on the next pass.
        for (int i = 0; i < 200 && (next == null || !notEligibleAction.equals(next.getAction()));
                i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                next = null; // the runtime permission prompt that the screen adds
            }
        }
        assertNotNull(next);
        assertEquals(notEligibleAction, next.getAction());
        final Error error = next.getParcelableExtra(NotPaymentEligibleActivity.errorExtra);
        assertEquals("no_credit_card", error.getCode());

        // Builds the not-eligible screen from the same intent, so it reads the error extra just
        // checked.
        final Activity notEligible =
                Robolectric.buildActivity(NotPaymentEligibleActivity.class, next).setup().get();
        // For the no-card reason the screen shows the override description instead of a generic
        // one.
        assertEquals(notEligible.getString(
                R.string.levelup_not_payment_eligible_description_override_no_card),
                ((android.widget.TextView) notEligible.findViewById(android.R.id.text1))
                        .getText().toString());
        // The screen's button leads to the payment type choice.
        notEligible.findViewById(android.R.id.button1).performClick();
        assertEquals(notEligible.getString(R.string.levelup_activity_select_payment_type),
                shadowOf(notEligible).getNextStartedActivity().getAction());
    }

    @Test
    public void thePayCodeTagsCrashReportsWithTheUser() throws Exception {
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        open();
        final com.crashlytics.android.core.CrashlyticsCore reports =
                com.crashlytics.android.Crashlytics.getInstance().getCore();
        // Waits for both the email and the identifier to be set on the crash reporter, since
        // either may come later. The identifier must be "uid:" followed by digits.
        for (int i = 0; i < 200 && (reports.getUserEmail() == null
                || reports.getUserIdentifier() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("ann@example.com", reports.getUserEmail());
        assertTrue(reports.getUserIdentifier().matches("uid:\\d+"));
    }
}
