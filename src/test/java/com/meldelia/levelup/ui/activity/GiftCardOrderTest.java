/*
 * Drives the gift card order flow for a logged-in user with one card and merchant 7 on the stub
 * server. Screens are fragments tagged with their class names: the form, then a confirmation, then
 * a success screen. waitFor polls until a fragment with a given tag has a view. openForm also
 * waits until the form reports it can take payment. The tests check the order the server recorded,
 * that the form survives the activity being recreated while loading, and that a blank email stops
 * the flow at the form.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderConfirmationFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderSuccessFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/** Gift card order: form, confirmation, POST v15 gift_card_value_orders, success screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardOrderTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Every test needs this state: the logged-in user, a card the form can pay with, and
        // merchant 7, the id both the order and the recreated form are checked against.
        server = ApiServer.start();
        LoggedIn.ann(server);
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        RewardsRoutes.of(server).addMerchant(7, 1000, 100);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each call builds a new intent for the screen's action, scoped to this app's package.
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_gift_card_order))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Opens the screen by its action and waits until the form is shown (the user may pay). */
    private FragmentActivity openForm() throws Exception {
        final FragmentActivity activity =
                Robolectric.buildActivity(GiftCardOrderActivity.class, intent()).setup().get();
        waitFor(activity, AbstractGiftCardOrderFragment.class);
        for (int i = 0; i < 200 && !((AbstractGiftCardOrderFragment) activity
                .getSupportFragmentManager().findFragmentByTag(
                        AbstractGiftCardOrderFragment.class.getName())).mIsPaymentEligible; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /**
     * Polls up to 200 rounds of 50 ms for a fragment tagged with the class's name that has a view.
     * The fragment found so far is returned even if its view is still null. The assert, labelled
     * with the class's simple name, fails only when no such fragment was found at all.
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
    public void orderIsConfirmedSentAndSucceeds() throws Exception {
        final FragmentActivity activity = openForm();
        ((EditText) activity.findViewById(android.R.id.text1)).setText("Bob");
        ((EditText) activity.findViewById(android.R.id.text2)).setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.levelup_gift_card_amount)).setText("2500");
        ((EditText) activity.findViewById(android.R.id.message)).setText("Enjoy");
        activity.findViewById(android.R.id.button1).performClick();

        // The confirmation screen has its own button1, so it is looked up in the confirmation's
        // view and not the activity's.
        final View confirmation =
                waitFor(activity, AbstractGiftCardOrderConfirmationFragment.class).getView();
        confirmation.findViewById(android.R.id.button1).performClick();
        // The success screen appears after the POST, so once it shows the stub server already
        // holds the order.
        waitFor(activity, AbstractGiftCardOrderSuccessFragment.class);

        final List<JsonObject> orders = RewardsRoutes.of(server).giftCardOrdersOf("ann@example.com");
        assertEquals(1, orders.size());
        assertEquals(2500, orders.get(0).get("value_amount").getAsLong());
        assertEquals(7, orders.get(0).get("merchant_id").getAsLong());
        assertEquals("bob@example.com", orders.get(0).get("recipient_email").getAsString());
        assertEquals("Bob", orders.get(0).get("recipient_name").getAsString());
    }

    @Test
    public void aScreenRecreatedWhileItsMerchantLoadsShowsTheForm() throws Exception {
        // recreate() runs right after setup, while the merchant is still loading, so the new
        // activity must still end up showing a form for merchant 7.
        final ActivityController<GiftCardOrderActivity> controller =
                Robolectric.buildActivity(GiftCardOrderActivity.class, intent()).setup();
        controller.recreate();

        final Fragment form = waitFor(controller.get(), AbstractGiftCardOrderFragment.class);
        assertEquals(7, ((AbstractGiftCardOrderFragment) form).mMerchantId);
    }

    @Test
    public void blankEmailShowsTheFieldErrorAndOrdersNothing() throws Exception {
        final FragmentActivity activity = openForm();
        ((EditText) activity.findViewById(android.R.id.text1)).setText("Bob");
        ((EditText) activity.findViewById(R.id.levelup_gift_card_amount)).setText("2500");
        // The email field is left empty, and validation must reject it before the confirmation
        // screen is added.
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        final EditText email = activity.findViewById(android.R.id.text2);
        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                email.getError().toString());
        // No confirmation fragment exists, so the flow stopped at the form and no order was
        // placed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(
                AbstractGiftCardOrderConfirmationFragment.class.getName()));
    }
}
