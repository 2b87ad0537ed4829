/*
 * Tests the multi-card payment method screen against a stub server that holds two cards for the
 * logged-in user. Before each test the screen is opened and the setup waits until both cards are
 * listed and the preference label is shown. The tests then check making a card the default through
 * a tap and dialog, warning colours after more cards are added, and deleting a card. Local card
 * state is read through the card content provider, and the server's state through the stub.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import app.provider.CreditCardUris;
import stubs.api.ApiServer;

/**
 * The payment method screen's card list (multi-card picker): the server's cards, with the
 * payment method's preference; tapping a card offers to make it the default (PUT v14
 * credit_cards/id), its delete button removes it (DELETE v15 credit_cards/id); only the default
 * card, once expired, shows the warning colour.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodDetailTest {

    private ApiServer server;

    /**
     * Kept so a test can pause and resume the screen to make it reload.
     */
    private ActivityController<PaymentMethodDetailActivity> controller;

    private PaymentMethodDetailActivity activity;

    /**
     * Assigned inside the await below, because the list view may not exist when polling starts.
     */
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        server.addCreditCard("ann@example.com", "5555555555554444", 3, 2030);
        controller = Robolectric.buildActivity(PaymentMethodDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_payment_method_detail))).setup();
        activity = controller.get();
        // Waits for two items and at least one laid-out row, so row() can find the cards.
        await(() -> {
            list = activity.findViewById(
                    R.id.levelup_fragment_payment_method_multicard_recycler_view);
            return list != null && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0;
        });
        // On the first visit the label follows the method the refresh worker stores.
        final TextView preference = activity.findViewById(
                R.id.levelup_fragment_payment_method_multicard_preference);
        await(() -> activity.getString(
                R.string.levelup_payment_method_label_preference_type_instant_billing)
                .contentEquals(preference.getText()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the locally stored card by its last four digits. It is false when no row matches, and
     * true only when promoted is 1.
     */
    private boolean promoted(final String last4) {
        try (Cursor card = activity.getContentResolver().query(
                CreditCardUris.getContentUri(activity), null, "last_4 = ?", new String[] {last4},
                null)) {
            return card.moveToFirst()
                    && card.getInt(card.getColumnIndexOrThrow("promoted")) == 1;
        }
    }

    /** The list's row of the card ending in these digits. */
    private View row(final String last4) {
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView account = list.getChildAt(i).findViewById(
                    R.id.levelup_fragment_payment_method_detail_account);
            if (account.getText().toString().contains(last4)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + last4);
    }

    @Test
    public void tappedCardIsMadeTheDefault() throws Exception {
        final View visa = row("1111");
        // A down and an up at the same point, 50 ms apart, reach the row's touch handling as a
        // tap.
        final long now = SystemClock.uptimeMillis();
        visa.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        visa.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        await(() -> promoted("1111"));

        assertTrue(promoted("1111"));
        // Making the Visa the default must leave the other card unpromoted.
        assertTrue(!promoted("4444"));
    }

    @Test
    public void onlyTheExpiredDefaultCardShowsTheWarningColour() throws Exception {
        // Cards added meanwhile show on return; the last, now the default, has expired.
        for (int i = 0; i < 8; i++) {
            server.addCreditCard("ann@example.com", "400000000000000" + i, 9, 2031);
        }
        server.addCreditCard("ann@example.com", "4000000000000077", 1, 2020);
        // Pausing and resuming makes the screen fetch the cards again; 2 + 8 + 1 gives the 11
        // items awaited.
        controller.pause().resume();
        await(() -> list.getAdapter().getItemCount() == 11);
        final int warning = activity.getColor(R.color.levelup_review_order_payment_card_expired);

        // Scrolled to the expired card and back, its row comes back for valid cards.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 50);
        }
        assertEquals(warning, expiry(row("0077")).getCurrentTextColor());
        // Back at the top, the rows in view are all valid cards. Any reused row must have lost the
        // warning colour.
        while (list.canScrollVertically(-1)) {
            list.scrollBy(0, -50);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(expiry(list.getChildAt(i)).getCurrentTextColor() != warning);
        }
    }

    private static TextView expiry(final View row) {
        return row.findViewById(R.id.levelup_fragment_payment_method_detail_expiration);
    }

    @Test
    public void deleteButtonRemovesTheCard() throws Exception {
        row("1111").findViewById(R.id.levelup_fragment_payment_method_detail_card_delete_button)
                .performClick();
        // Waits until both the server and the list have gone from two cards to one.
        await(() -> server.activeCardCount("ann@example.com") == 1
                && list.getAdapter().getItemCount() == 1);

        assertEquals(1, server.activeCardCount("ann@example.com"));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
