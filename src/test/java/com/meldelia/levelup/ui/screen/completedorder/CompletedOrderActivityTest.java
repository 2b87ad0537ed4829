package com.meldelia.levelup.ui.screen.completedorder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.TimeZone;

import app.ixletra.destination.Destination;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * Completed order: the screen fetches the order from its completion URL (the store is still
 * processing it at first) and shows its location, items and total.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletedOrderActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A menu of one item: a latte at $4.50 (id 11). */
    static JsonObject latteMenu() {
        final JsonObject latte = new JsonObject();
        latte.addProperty("id", 11);
        latte.addProperty("name", "Latte");
        final JsonObject price = new JsonObject();
        price.addProperty("amount", 450);
        latte.add("price_amount", price);
        final JsonObject category = new JsonObject();
        category.add("items", new JsonArray());
        category.getAsJsonArray("items").add(latte);
        final JsonObject menu = new JsonObject();
        menu.add("categories", new JsonArray());
        menu.getAsJsonArray("categories").add(category);
        return menu;
    }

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
    public void theOrderIsFetchedWhenTheStoreHasProcessedItAndShown() throws Exception {
        final long userId = LoggedIn.ann(server).getUserId();
        final long store = OrderingRoutes.addStore(server, "Main St Cafe", "1 Main St", 42.0,
                -71.0, false, latteMenu());
        final String url = server.placeOrderAhead(userId, store, Collections.singletonMap(11L, 2));

        final Intent intent = CompletedOrderActivity.Companion.createIntent(new Intent(
                RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_completed_order))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()),
                new Destination.Url(url));
        final Activity activity =
                Robolectric.buildActivity(CompletedOrderActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.levelup_completed_order_recycler_view);
        for (int i = 0; i < 100 && !shows(list, "Main St Cafe"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(shows(list, "Main St Cafe"));
        assertTrue(shows(list, "Order number"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // $9.00 of lattes and 6.25% tax.
        assertTrue(shows(list, "$9.56"));
    }

    @Test
    public void theOlderScreenFetchesTheOrderFromItsUrlToo() throws Exception {
        final long userId = LoggedIn.ann(server).getUserId();
        final long store = OrderingRoutes.addStore(server, "Main St Cafe", "1 Main St", 42.0,
                -71.0, false, latteMenu());
        final String url = server.placeOrderAhead(userId, store, Collections.singletonMap(11L, 1));

        final Activity activity = openOlderScreen(url);
        final RecyclerView list =
                activity.findViewById(R.id.levelup_order_ahead_completed_order_recycler);
        for (int i = 0; i < 100 && !shows(list, "Main St Cafe"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(shows(list, "Main St Cafe"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        // $4.50 and 6.25% tax.
        assertTrue(shows(list, "$4.78"));
    }

    @Test
    public void theOlderScreenShowsAnErrorWhenItsUrlAnswersWithNoOrder() throws Exception {
        LoggedIn.ann(server);
        final String url = server.addImage("order.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});

        final FragmentActivity activity = openOlderScreen(url);
        final String tag = BasicDialogFragment.class.getName();
        for (int i = 0; i < 100
                && activity.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static FragmentActivity openOlderScreen(final String url) {
        final Intent intent = new Intent("com.meldelia.levelup.ui.activity.COMPLETED_ORDER_LEGACY")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(com.meldelia.levelup.ui.activity.CompletedOrderActivity
                        .EXTRA_STRING_COMPLETEDORDER_URL, url);
        return Robolectric.buildActivity(
                com.meldelia.levelup.ui.activity.CompletedOrderActivity.class, intent).setup().get();
    }

    @Test
    public void aReadyTimeInSummerIsLabelledWithDaylightTime() throws Exception {
        final TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            final CompletedOrder order = new GsonModelFactory<>("completed_order",
                    CompletedOrder.class, true).from("{\"completed_order\":{\"location_title\":"
                    + "\"Main St Cafe\",\"order_number\":\"7\",\"ready_at\":\"2026-07-01T16:30:00Z\"}}");
            final Intent intent = CompletedOrderActivity.Companion.createIntent(new Intent(
                    RuntimeEnvironment.getApplication().getString(
                            R.string.levelup_activity_completed_order))
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()),
                    new Destination.CachedOrder(order));
            final Activity activity =
                    Robolectric.buildActivity(CompletedOrderActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertTrue(shows(activity.findViewById(R.id.levelup_completed_order_recycler_view),
                    "EDT"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
