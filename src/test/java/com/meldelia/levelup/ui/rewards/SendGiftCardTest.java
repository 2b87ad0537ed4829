/*
 * Walks the send-gift-card flow against a stub server that has a card on file. The amount step
 * leads to the recipient form, the form to the review, and the review's confirm button to the
 * confirmation screen. Each step is found as a fragment tagged with its class name. The happy path
 * checks the recipient e-mail in the confirmation's reward info and the single order stored on the
 * server. With no amount entered, an error dialog shows and the form never appears.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.GiftCard;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ConfirmRewardActivity;
import com.meldelia.levelup.ui.activity.SendGiftCardActivity;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardFormFragment;
import com.meldelia.levelup.ui.fragment.rewards.SendGiftCardReviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * Sending a gift card from the rewards store: amount, recipient, review, then POST v15
 * gift_card_value_orders and the confirmation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftCardTest {

    /**
     * Replaced before each test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        // Both tests get a card on file. The form step waits for payment eligibility, which relies
        // on it.
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The intent is tied to this app's package and carries an empty GiftCard with merchant 7. The
     * 7 reappears as the order's merchant_id.
     */
    private FragmentActivity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_send_gift_card))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        SendGiftCardActivity.Companion.putExtras(intent, new GiftCard(), 7);
        return Robolectric.buildActivity(SendGiftCardActivity.class, intent).setup().get();
    }

    /**
     * Polls about 10 s until the fragment tagged with the class's full name exists and has a view.
     * The assertion only checks that the fragment exists, so a fragment without a view still
     * returns.
     */
    private static Fragment waitFor(final FragmentActivity activity, final Class<?> tag)
            throws Exception {
        Fragment fragment = null;
        for (int i = 0; i < 200 && (fragment == null || fragment.getView() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            fragment = activity.getSupportFragmentManager().findFragmentByTag(tag.getName());
        }
        assertNotNull(tag.getSimpleName(), fragment);
        return fragment;
    }

    @Test
    public void giftCardIsOrderedAndConfirmed() throws Exception {
        final FragmentActivity activity = open();
        ((EditText) activity.findViewById(R.id.levelup_send_gift_card_details_custom_value))
                .setText("2500");
        // 2500 was typed just before; the next click moves the flow to the recipient form.
        activity.findViewById(R.id.levelup_send_gift_card_details_next_button).performClick();

        final SendGiftCardFormFragment form =
                (SendGiftCardFormFragment) waitFor(activity, SendGiftCardFormFragment.class);
        // Eligibility arrives asynchronously. The loop has no assertion, so the test goes on after
        // about 10 s even if eligibility never arrives.
        for (int i = 0; i < 200 && !form.getPaymentEligible(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ((EditText) activity.findViewById(R.id.levelup_send_gift_card_form_name)).setText("Bob");
        ((EditText) activity.findViewById(R.id.levelup_send_gift_card_form_email))
                .setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.levelup_send_gift_card_form_message)).setText("Hi");
        // Submitting the filled form leads to the review fragment.
        activity.findViewById(R.id.levelup_send_gift_card_form_button).performClick();

        // requireView is safe here only because waitFor waited for the view; it throws if the view
        // is still null.
        waitFor(activity, SendGiftCardReviewFragment.class).requireView()
                .findViewById(R.id.levelup_send_gift_card_review_confirm_button).performClick();
        Intent confirm = null;
        // Polls about 10 s for the confirmation intent.
        for (int i = 0; i < 200 && confirm == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            confirm = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(confirm);
        assertEquals(activity.getString(R.string.levelup_activity_confirm_reward),
                confirm.getAction());
        final RewardInfo info =
                confirm.getParcelableExtra(ConfirmRewardActivity.EXTRA_PARCELABLE_REWARD_INFO);
        assertEquals("bob@example.com", info.getEmail());

        // The server's record shows the typed amount 2500, merchant 7 from open() and the
        // recipient name.
        final List<JsonObject> orders = RewardsRoutes.of(server).giftCardOrdersOf("ann@example.com");
        assertEquals(1, orders.size());
        assertEquals(2500, orders.get(0).get("value_amount").getAsLong());
        assertEquals(7, orders.get(0).get("merchant_id").getAsLong());
        assertEquals("Bob", orders.get(0).get("recipient_name").getAsString());
    }

    @Test
    public void noAmountShowsTheErrorDialogAndStaysOnTheAmount() throws Exception {
        final FragmentActivity activity = open();
        // No amount was typed, so the next click must fail validation.
        activity.findViewById(R.id.levelup_send_gift_card_details_next_button).performClick();
        ShadowLooper.idleMainLooper();

        // The error dialog is found by its class name tag. A missing form fragment shows the flow
        // stayed on the amount step.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(
                BasicDialogFragment.class.getName()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(
                SendGiftCardFormFragment.class.getName()));
    }
}
