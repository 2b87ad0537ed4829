/*
 * Drives the review-order screen under Robolectric against a local stub API server, which each
 * test starts fresh and stops afterwards. setUp logs a test user in with lattes in the cart and
 * keeps the returned repository. Each test then points the cart at a store through atStore and
 * opens the screen through open. open keeps the activity controller in a field so that a test can
 * drive the lifecycle. API answers arrive asynchronously, so the tests wait with await before
 * asserting on views, and shows searches a view tree for text.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AddCreditCardActivity;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import app.levelup.repository.IxleTraRepository;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * Review order: the cart is priced by the web API and shown with its total; submitting hands the
 * order on to process order; a user without a card adds one to check out; an order the API
 * refuses shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewOrderTest {

    /**
     * Replaced in setUp before every test and stopped in stopServer, so no server outlives its
     * test.
     */
    private ApiServer server;

    /**
     * Returned by the login helper; atStore writes the cart's store through it.
     */
    private IxleTraRepository repository;

    @Before
    public void setUp() throws Exception {
        // The login helper is handed this server, so the server has to be running first.
        server = ApiServer.start();
        repository = LoggedIn.annWithLattes(server, 900, 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stores the store id in the configuration under cart_location_id. toBlocking().first() waits
     * for the update's first emission, so the screen opened afterward already sees the store.
     */
    private void atStore(final long storeId) {
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", storeId);
        repository.updateConfiguration(values).toBlocking().first();
    }

    /** A menu of one item: a latte at $4.50 (id 11). */
    private static JsonObject latteMenu() {
        return JsonParser.parseString("{\"categories\":[{\"items\":[{\"id\":11,"
                + "\"name\":\"Latte\",\"price_amount\":{\"amount\":450}}]}]}").getAsJsonObject();
    }

    private ActivityController<ReviewOrderActivity> controller;

    /**
     * Builds an implicit intent from the screen's action string and limits it to this app's
     * package. setup() carries the activity through create, start and resume before it is
     * returned.
     */
    private Activity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_review_order))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(ReviewOrderActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Searches depth first and returns true as soon as any TextView in the subtree contains the
     * text. The match is a substring match, so a label that only contains the text still counts. A
     * view that is neither a TextView nor a ViewGroup gives false.
     */
    private static boolean shows(final View view, final String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theCartIsPricedAndSubmittedToProcessOrder() throws Exception {
        // With a saved card the submit button shows the total. The card-less test expects an
        // add-card label here instead.
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        // addStore returns the new store's id, which atStore puts on the cart.
        atStore(OrderingRoutes.addStore(server, "Main St Cafe", "1 Main St", 42.0, -71.0, false,
                latteMenu()));
        final Activity activity = open();
        // The submit button's label carries the order total that is awaited below.
        final Button submit = activity.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        // Two $4.50 lattes, 6.25% tax and the 15% tip an order starts with: $10.91.
        await(() -> submit.getText().toString().contains("$10.91"));
        // The total awaited above works out as 9.00 subtotal + 0.5625 tax + 1.35 tip = 10.9125,
        // shown as $10.91. A tip on the taxed amount would give about $11.00, so the tip is taken
        // on the subtotal.
        final View list = activity.findViewById(R.id.levelup_order_ahead_review_order_recycler);
        // These checks do not wait; they rely on the list being filled by the time the priced
        // total has appeared.
        assertTrue(shows(list, "Main St Cafe"));
        assertTrue(shows(list, "Latte (2)"));

        // Left and back (as from adding a card), the screen shows the order again, observing
        // its view model no more often than before.
        final int observers = ((LifecycleRegistry) controller.get().getLifecycle()).getObserverCount();
        // The observer count is read before this cycle. If the screen added a view-model observer
        // on each start, the count after the cycle would be higher.
        controller.pause().stop().restart().start().resume();
        // Waits for the list to show the item again after the cycle.
        await(() -> shows(list, "Latte (2)"));
        assertEquals(observers, ((LifecycleRegistry) controller.get().getLifecycle()).getObserverCount());

        // No wait follows: the click is expected to start the next screen at once. If nothing is
        // started, getNextStartedActivity returns null and reading the action throws.
        submit.performClick();
        final Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.levelup_activity_process_order), next.getAction());
    }

    @Test
    public void aUserWithoutACardAddsOneToCheckOut() throws Exception {
        // No card is added in this test, so the button is expected to offer adding one.
        atStore(OrderingRoutes.addStore(server, "Main St Cafe", "1 Main St", 42.0, -71.0, false,
                latteMenu()));
        final Activity activity = open();
        final Button submit =
                activity.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        await(() -> activity.getString(R.string.levelup_order_ahead_add_card_to_checkout)
                .contentEquals(submit.getText()));

        // The add-card screen takes the card, then the payment preference, and hands it back.
        submit.performClick();
        // The add-card screen is requested for a result, and only after the click is handled,
        // hence the wait.
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult also consumes the request it returns.
        final ShadowActivity.IntentForResult add =
                Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.levelup_activity_add_card),
                add.intent.getAction());
        // Runs the add-card screen for real, built from a copy of the intent it was requested
        // with.
        final FragmentActivity adding = Robolectric.buildActivity(AddCreditCardActivity.class,
                new Intent(add.intent)).setup().get();
        ((EditText) adding.findViewById(R.id.levelup_cc_add_card_number))
                .setText("4111111111111111");
        ((EditText) adding.findViewById(R.id.levelup_cc_add_cvv)).setText("123");
        ((EditText) adding.findViewById(R.id.levelup_cc_add_zip)).setText("02139");
        ((AbstractCreditCardAddFragment) adding.getSupportFragmentManager().findFragmentByTag(
                AddCreditCardActivity.CreditCardAddFragmentImpl.class.getName()))
                .onSizeChanged(2031, 9);
        // With the form filled, this button's click is expected to send the card and then ask for
        // the payment preference.
        adding.findViewById(android.R.id.button2).performClick();
        // Waits for the add-card screen's own request for the payment preference.
        await(() -> Shadows.shadowOf(adding).peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult preference =
                Shadows.shadowOf(adding).getNextStartedActivityForResult();
        // Answering RESULT_OK to the preference request lets the add-card screen set its result.
        Shadows.shadowOf(adding).receiveResult(preference.intent, Activity.RESULT_OK, new Intent());
        // Passes the add-card screen's result code and intent back to the review screen, as if
        // that screen had returned.
        Shadows.shadowOf(activity).receiveResult(add.intent,
                Shadows.shadowOf(adding).getResultCode(), Shadows.shadowOf(adding).getResultIntent());

        // With the card, the order can be submitted.
        await(() -> submit.getText().toString().contains("$10.91"));
    }

    @Test
    public void anOrderTheServerRefusesShowsItsError() throws Exception {
        // No store is added in this test; the cart points at id 999 and the server is expected to
        // refuse the order.
        atStore(999);
        final Activity activity = open();
        final View list = activity.findViewById(R.id.levelup_order_ahead_review_order_recycler);
        // The refusal is shown inside the order list rather than in a separate dialog.
        await(() -> shows(list, "This location does not take orders ahead."));
        // Alongside the message, the error buttons container is made visible.
        assertEquals(View.VISIBLE, activity.findViewById(
                R.id.levelup_order_ahead_review_order_error_buttons_container).getVisibility());
    }
}
