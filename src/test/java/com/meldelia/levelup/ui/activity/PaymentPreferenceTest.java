/*
 * Tests the payment preference, payment type and auto-reload screens against a stub server with a
 * logged-in user. Each screen is opened by its action string resource and setup() drives it to
 * resumed. A local poll then waits for server data or for the screen to finish. Results are
 * checked in the server's stored preference and card count, and on the auto-reload page in the
 * threshold text after the stored amount is changed.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Payment preference and payment type: the options come from GET v15 payment_preference and the
 * choice is saved with PUT; removing the payment method sends DELETE v15 payment_method.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPreferenceTest {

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
     * The action is a string resource id, resolved here and limited to this app's package.
     */
    private static Activity open(final Class<? extends Activity> type, final int action) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(action))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about 5 seconds. It returns quietly on timeout, leaving
     * the following assertion to fail.
     */
    private static void await(final java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void preloadChosenFromTheServersOptionsIsSaved() throws Exception {
        final Activity activity = open(SelectPaymentPreferenceActivity.class,
                R.string.levelup_activity_select_payment_preference);
        final Button preload = activity.findViewById(android.R.id.button2);
        // The button's tag is set once the server's options have loaded, so a tag means the
        // options are in.
        await(() -> preload.getTag() != null);
        assertEquals(PaymentPreferenceType.PRELOAD, preload.getTag());

        preload.performClick();
        // button3 saves the chosen preference, and the screen then finishes.
        activity.findViewById(android.R.id.button3).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        final JsonObject saved = server.paymentPreferenceOf("ann@example.com");
        assertTrue(saved.get("preload").getAsBoolean());
        // The saved amount must be 2000 alongside preload set to true.
        assertEquals(2000, saved.get("preload_value_amount").getAsLong());
    }

    @Test
    public void removingThePaymentMethodDeactivatesTheCard() throws Exception {
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        final Activity activity = open(SelectPaymentTypeActivity.class,
                R.string.levelup_activity_select_payment_type);
        // Removing the payment method finishes the screen, and the server then has no active card
        // for the user.
        activity.findViewById(R.id.levelup_payment_type_remove).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(0, server.activeCardCount("ann@example.com"));
    }

    @Test
    public void autoReloadPageSavesThePreloadPreference() throws Exception {
        final FragmentActivity activity = openAutoReloadPage();

        // button3 on the auto-reload page saves with the preload type put into the intent.
        autoReloadPage(activity).getView().findViewById(android.R.id.button3).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(server.paymentPreferenceOf("ann@example.com").get("preload").getAsBoolean());

        // A zero threshold from the server shows as the first threshold offered, which is the one
        // kept for saving.
        server.paymentPreferenceOf("ann@example.com")
                .addProperty("preload_reload_threshold_amount", 0);
        final FragmentActivity again = openAutoReloadPage();
        final TextView threshold = autoReloadPage(again).getView().findViewById(
                R.id.levelup_select_payment_preference_preload_auto_reload_threshold);
        // The expected text is the first threshold amount formatted with the currency symbol and
        // without cents.
        final String first = new MonetaryValue(again.getResources().getIntArray(
                R.array.levelup_select_payment_preference_auto_reload_threshold_amounts)[0])
                .getFormattedCentStrippedAmountWithCurrencySymbol(again);
        await(() -> first.equals(threshold.getText().toString()));
        assertEquals(first, threshold.getText().toString());
    }

    private static FragmentActivity openAutoReloadPage() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_select_payment_preference_auto_reload))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Marks preload as the selected type in the intent, which the page reads when it opens.
        SelectPaymentPreferenceAutoReloadActivity.putSelectedPaymentPreferenceType(intent,
                PaymentPreferenceType.PRELOAD);
        final FragmentActivity activity = Robolectric.buildActivity(
                SelectPaymentPreferenceAutoReloadActivity.class, intent).setup().get();
        // Waits until the fragment is added and has its view, so callers can find buttons in it.
        await(() -> autoReloadPage(activity) != null && autoReloadPage(activity).getView() != null);
        return activity;
    }

    /**
     * The fragment is tagged with its class name, and null is returned until it has been added.
     */
    private static Fragment autoReloadPage(final FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(
                SelectPaymentPreferenceAutoReloadFragment.class.getName());
    }
}
