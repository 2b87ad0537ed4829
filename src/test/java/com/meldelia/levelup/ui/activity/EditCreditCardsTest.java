/*
 * Tests the saved-card list screen against a stub API holding two cards for the user. @Before
 * builds the activity and waits until both cards are listed. One test taps the Visa and checks,
 * through the app's content provider, that only it is marked promoted. The other long-presses a
 * card, confirms the dialog, and checks the server's active-card count.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.provider.CreditCardUris;
import stubs.api.ApiServer;

/**
 * The card list: cards come from GET v15 credit_cards; a tap makes a card the default (PUT v14
 * credit_cards/id), a long press deletes it (DELETE v15 credit_cards/id).
 */
@RunWith(RobolectricTestRunner.class)
public class EditCreditCardsTest {

    /**
     * These three fields are set by open() before each test and used by both tests.
     */
    private ApiServer server;
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        server.addCreditCard("ann@example.com", "5555555555554444", 3, 2030);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_edit_cards))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(EditCreditCardsActivity.class, intent).setup().get();
        list = activity.findViewById(android.R.id.list);
        // Waits until the adapter exists and holds exactly the two cards added above.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls the condition up to 100 rounds of 50 ms, idling the main looper each round. It returns
     * quietly on timeout, so each caller asserts the condition afterwards.
     */
    private static void await(final java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Queries the local card provider by last_4. It is true only when a row exists and its
     * promoted column is 1, so a missing card counts as not promoted.
     */
    private boolean promoted(final String last4) {
        try (Cursor card = activity.getContentResolver().query(
                CreditCardUris.getContentUri(activity), null, "last_4 = ?", new String[] {last4},
                null)) {
            return card.moveToFirst()
                    && card.getInt(card.getColumnIndexOrThrow("promoted")) == 1;
        }
    }

    @Test
    public void tapMakesTheCardTheDefault() throws Exception {
        // The list order is not fixed, so the Visa's position is taken from the first item: 0 if
        // that item ends in 1111, otherwise 1.
        final int visa = ((com.meldelia.levelup.core.model.CreditCard) list.getItemAtPosition(0))
                .getLast4().equals("1111") ? 0 : 1;
        list.performItemClick(null, visa, 0);
        await(() -> promoted("1111"));

        assertTrue(promoted("1111"));
        // Promoting one card leaves the other unpromoted, so only one card is the default.
        assertTrue(!promoted("4444"));
    }

    @Test
    public void longPressDeletesTheCard() throws Exception {
        // The long-click listener is called directly for position 0, and idling the looper lets
        // its confirmation dialog show before the positive button is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // The server's count for the user drops from 2 to 1 once the DELETE arrives.
        await(() -> server.activeCardCount("ann@example.com") == 1);

        assertEquals(1, server.activeCardCount("ann@example.com"));
    }
}
