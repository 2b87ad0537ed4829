/*
 * Runs the transaction history screen against a stub API server, which is started before and
 * stopped after each test. The test logs a user in, puts 22 orders on the server, opens the screen
 * and scrolls to the end of the list twice so that each scroll loads one more page, until all 22
 * rows are loaded. It then checks the amount and the date in the top row, and checks that tapping
 * that row starts an activity carrying that order's UUID.
 */
package com.meldelia.levelup.ui.rewards;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ReceiptActivity;
import com.meldelia.levelup.ui.activity.TransactionHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Date;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * Transaction history: the user's orders are listed newest first with their date, a page at a
 * time; a row opens its receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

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
    public void ordersAreListedAndARowOpensItsReceipt() throws Exception {
        LoggedIn.ann(server);
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        // The 21 orders here plus the newest one make 22, so pages of ten give row counts of 10,
        // then 20, then 22. The last page is a short page of two.
        for (int i = 0; i < 21; i++) {
            rewards.addOrder("ann@example.com", 3, 500);
        }
        // The short pause gives the newest order a later timestamp than all the others, so a
        // newest-first list puts it at row 0.
        Thread.sleep(5);
        // 1250 cents is the $12.50 that is asserted on row 0.
        final String newest = rewards.addOrder("ann@example.com", 3, 1250);

        final Activity activity = Robolectric.buildActivity(TransactionHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_transaction_history))).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // A page holds ten orders; reaching the end of the list loads the next page.
        await(() -> list.getAdapter() != null && list.getCount() >= 10);
        // Robolectric has no real window, so the list is measured and laid out by hand. Selecting
        // the last row reaches the end of the list, which loads the next page, and the loop then
        // waits for the expected count.
        for (final int rows : new int[] {20, 22}) {
            list.measure(0, 0);
            list.setSelection(list.getCount() - 1);
            list.layout(0, 0, 1000, 2000);
            await(() -> list.getCount() == rows);
        }
        // The row is built straight from the adapter because, after scrolling to the end, row 0
        // may not be among the laid-out children.
        final android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("$12.50", ((TextView) row.findViewById(R.id.levelup_list_item_order_text3))
                .getText().toString());
        // Every order was created during the test, so the row should show today's date in the
        // device's short date format.
        assertEquals(android.text.format.DateFormat.getDateFormat(activity).format(new Date()),
                ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // The click goes through the list's item-click path with the row's position and id, and
        // the started intent is then read from the shadow.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        final Intent receipt = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(newest, receipt.getStringExtra(ReceiptActivity.orderUuidExtra));
    }
}
