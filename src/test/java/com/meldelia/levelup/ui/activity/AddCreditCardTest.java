package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.provider.CreditCardUris;
import stubs.api.ApiServer;

/**
 * Adding a card: its fields go encrypted to POST v15 credit_cards (kept for later orders when the
 * box is ticked), the server's decrypted card is cached and the payment preference screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCreditCardTest {

    /**
     * A new server per test, so cards from one test never reach the next.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Signing Ann up here stores her access token before any activity is built.
        server = ApiServer.start();
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        // Stopped after each test so each one starts with an empty server.
        server.stop();
    }

    private FragmentActivity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_add_card))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so its views and fragment
        // exist when fill() runs.
        return Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
    }

    /**
     * The fragment is looked up by the tag of its class name; the cast call below fails if it is
     * not found under that tag.
     */
    private static void fill(final FragmentActivity activity, final String number,
            final String zip) {
        ((EditText) activity.findViewById(R.id.levelup_cc_add_card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.levelup_cc_add_cvv)).setText("123");
        ((EditText) activity.findViewById(R.id.levelup_cc_add_zip)).setText(zip);
        // What the expiration picker reports: the year, then the month.
        ((AbstractCreditCardAddFragment) activity.getSupportFragmentManager().findFragmentByTag(
                AddCreditCardActivity.CreditCardAddFragmentImpl.class.getName()))
                .onSizeChanged(2031, 9);
        // button2 is the submit button here; validation of the typed fields runs on this click.
        activity.findViewById(android.R.id.button2).performClick();
    }

    @Test
    public void cardIsEncryptedSentCachedAndThePreferenceScreenFollows() throws Exception {
        final FragmentActivity activity = open();
        // The launch asks for no save-card option: the one-order-only box stays hidden.
        assertEquals(View.GONE,
                activity.findViewById(R.id.levelup_cc_add_one_order_only).getVisibility());
        // The test number's last four digits, 1111, and the five-digit postal code are what the
        // success checks below rely on.
        fill(activity, "4111111111111111", "02139");

        Intent next = null;
        // Up to 100 polls of 50 ms, about five seconds, idling the main looper each time so the
        // server's answer is delivered.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(activity.getString(
                R.string.levelup_activity_select_payment_preference_auto_reload), next.getAction());
        // The cursor is closed by try-with-resources; moveToFirst must succeed, and the first
        // cached row carries last 4 "1111" and month 9, as set by onSizeChanged(2031, 9).
        try (Cursor cards = activity.getContentResolver().query(
                CreditCardUris.getContentUri(activity), null, null, null, null)) {
            assertTrue(cards.moveToFirst());
            assertEquals("1111", cards.getString(cards.getColumnIndexOrThrow("last_4")));
            assertEquals(9, cards.getInt(cards.getColumnIndexOrThrow("expiration_month")));
        }
        // The first card stored for Ann is checked; the box was never ticked, so the server kept
        // it with one_order_only false.
        assertFalse(server.cardsOf("ann@example.com").get(0).get("one_order_only").getAsBoolean());
    }

    @Test
    public void shortPostalCodeShowsItsErrorAndSendsNothing() throws Exception {
        final FragmentActivity activity = open();
        // "0213" has four digits, one short of the minimum of five that the expected error string
        // is formatted with.
        fill(activity, "4111111111111111", "0213");
        // The pause plus one idle gives any request time to start a screen, so the null check
        // below is meaningful.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.levelup_generic_minimum_length_error, 5),
                ((EditText) activity.findViewById(R.id.levelup_cc_add_zip)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
