/*
 * Opens the receipt screen for an order seeded on a stub server and waits until the order's amount
 * and its interstitial's callout text are shown. It then waits for the worker fragments to go away
 * before the test ends.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ReceiptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/** Receipt: the order is fetched by its uuid; its amount and its interstitial's callout show. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    /**
     * Replaced before each test and stopped after it. This test logs in itself instead of in
     * setup.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOrdersAmountAndCalloutShow() throws Exception {
        LoggedIn.ann(server);
        // The seeded order's uuid is the only key the screen gets, through the intent extra. The
        // amount 1250 is expected to show as $12.50.
        final String uuid = RewardsRoutes.of(server).addOrder("ann@example.com", 3, 1250);
        final com.google.gson.JsonObject question = new com.google.gson.JsonObject();
        question.addProperty("question_text", "How was your order?");
        // The interstitial is attached to the same uuid. Its callout text is what the button must
        // show.
        RewardsRoutes.of(server).addInterstitial(uuid, "feedback", "Tell us how we did", question);

        final Activity activity = Robolectric.buildActivity(ReceiptActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_receipt))
                        .putExtra(ReceiptActivity.orderUuidExtra, uuid)).setup().get();
        final TextView amount = activity.findViewById(R.id.levelup_receipt_transaction_amount);
        // Polls about 10 s for the formatted amount; each pass drains the main looper so the
        // fetched order can bind.
        for (int i = 0; i < 200 && !"$12.50".contentEquals(amount.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("$12.50", amount.getText().toString());
        final TextView callout = activity.findViewById(R.id.levelup_receipt_interstitial_button);
        for (int i = 0; i < 200 && !"Tell us how we did".contentEquals(callout.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Tell us how we did", callout.getText().toString());

        // The merchant's loyalty is fetched next: let it end before the server stops.
        final androidx.fragment.app.FragmentManager fragments =
                ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        // No assertion follows, so at worst the loop just ends after about 10 s.
        for (int i = 0; i < 200 && fragments.getFragments().stream().anyMatch(f ->
                f instanceof com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
