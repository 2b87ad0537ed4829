/*
 * Tests the pager version of the pay code, opened by its manifest action, against a stub server
 * with a logged-in user. The pay page's code view carries the encoded code as its content
 * description, which is compared with the token stored in the payment token provider. Swiping to
 * the second page changes the scan text and saves the earn-only preference on the server. After
 * recreation a tip picked on the seekbar reaches the code, and with no card the not-eligible
 * screen is started with the server's error.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;


import app.provider.PaymentTokenContract;
import stubs.api.ApiServer;

/**
 * The pay code's pager version, opened under the action the manifest gives it: the "pay" page
 * draws the server's payment token; swiping to the "earn only" page saves that preference.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCodePagerTest {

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
     * Sets the package so the CODE_B action resolves to this app. setup() drives the activity to
     * resumed, and the controller is returned so a test can recreate it.
     */
    private static ActivityController<LevelUpCodeActivityB> build() {
        final Intent intent = new Intent("com.meldelia.levelup.ui.activity.CODE_B")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LevelUpCodeActivityB.class, intent).setup();
    }

    private static Activity open() {
        return build().get();
    }

    @Test
    public void thePayPageDrawsTheTokenAndEarnOnlyIsSaved() throws Exception {
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        final Activity activity = open();
        final ViewPager pager = activity.findViewById(R.id.view_pager);
        final TextView scanText = activity.findViewById(R.id.scan_code_text);

        // The code view's content description is set once a code is drawn, so a non-null value
        // means the token has arrived.
        await(() -> activity.findViewById(R.id.levelup_code) != null
                && activity.findViewById(R.id.levelup_code).getContentDescription() != null);
        // The expected code is the stored token's data followed by "|tip=p0|color=0", so a token
        // of "abc" would be drawn as "abc|tip=p0|color=0".
        try (Cursor tokens = activity.getContentResolver().query(
                PaymentTokenContract.getContentUri(activity), null, null, null, null)) {
            assertTrue(tokens.moveToFirst());
            assertEquals(tokens.getString(tokens.getColumnIndexOrThrow("data")) + "|tip=p0|color=0",
                    activity.findViewById(R.id.levelup_code).getContentDescription().toString());
        }
        // The pager holds two pages: index 0 is pay and earn, index 1 is earn only.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.levelup_scan_to_earn_rewards_and_pay),
                scanText.getText().toString());

        pager.setCurrentItem(1);
        await(() -> activity.getString(R.string.levelup_scan_to_earn_rewards)
                .equals(scanText.getText().toString()));
        // The null check comes first because the server has no preference for the user until the
        // page change saves one.
        await(() -> server.paymentPreferenceOf("ann@example.com") != null && server
                .paymentPreferenceOf("ann@example.com").get("force_two_touch_in_store").getAsBoolean());
    }

    @Test
    public void aTipChosenAfterRotationReachesTheShownCode() throws Exception {
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        final ActivityController<LevelUpCodeActivityB> controller = build();
        await(() -> controller.get().findViewById(R.id.levelup_code) != null
                && controller.get().findViewById(R.id.levelup_code).getContentDescription() != null);
        // The activity is taken again from the controller after recreate, because the earlier
        // instance has been replaced.
        controller.recreate();
        final LevelUpCodeActivityB activity = controller.get();
        final TextView scanText = activity.findViewById(R.id.scan_code_text);
        await(() -> activity.getString(R.string.levelup_scan_to_earn_rewards_and_pay)
                .equals(scanText.getText().toString()));

        final LevelUpCodeActivityB.TipSelectorFragmentImpl tips =
                (LevelUpCodeActivityB.TipSelectorFragmentImpl) activity.getTipSelectorFragment();
        ((SeekBar) tips.requireView().findViewById(android.R.id.progress)).setProgress(1);
        final String tip = "|tip=p" + tips.getTipValues()[1] + "|";
        await(() -> activity.findViewById(R.id.levelup_code).getContentDescription().toString()
                .contains(tip));
    }

    @Test
    public void withoutACardTheNotEligibleScreenGetsTheReason() throws Exception {
        final Activity activity = open();
        final String notEligible =
                activity.getString(R.string.levelup_activity_not_payment_eligible);
        final Intent[] next = new Intent[1];
        // Drains every started intent on each poll and keeps the one with the not-eligible action;
        // the others, such as a permission prompt, are dropped.
        await(() -> {
            for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
                    started = shadowOf(activity).getNextStartedActivity()) {
                if (notEligible.equals(started.getAction())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        });
        // The reason is "no_credit_card" because this test adds no card for the user.
        final Error error = next[0].getParcelableExtra(NotPaymentEligibleActivity.errorExtra);
        assertEquals("no_credit_card", error.getCode());
    }
}
