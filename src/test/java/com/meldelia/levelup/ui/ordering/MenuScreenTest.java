package com.meldelia.levelup.ui.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menu.view.activity.IxleTraMenuActivity;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.levelup.repository.IxleTraRepository;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * The v2 menu screen, opened by its action for the cart's store: its categories (hidden ones left
 * out) open their items, and an item opens the menu item screen; a menu that cannot be fetched
 * shows the error with a retry button.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    private static final String MENU = "{\"categories\": [{\"id\": 1, \"name\": \"Coffee\","
            + " \"items\": [{\"id\": 10, \"name\": \"Latte\", \"price_amount\": {\"amount\": 450}}]},"
            + " {\"id\": 2, \"name\": \"Staff\", \"hidden\": true, \"items\": []},"
            + " {\"id\": 3, \"name\": \"Bakery\", \"items\": []}],"
            + " \"hidden_categories\": [{\"id\": 4, \"name\": \"Upsells\", \"items\": []}]}";

    private ApiServer server;
    private long store;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        store = OrderingRoutes.addStore(server, "Downtown", "1 Main St", 42.35, -71.06, false,
                JsonParser.parseString(MENU).getAsJsonObject());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the menu screen for the store's menu of the given kind. */
    private Activity open(final String menu) {
        final IxleTraRepository repository =
                new IxleTraRepository(RuntimeEnvironment.getApplication());
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", store);
        values.put("menu_url", "http://127.0.0.1:" + ApiServer.PORT
                + "/v15/order_ahead/locations/" + store + "/" + menu);
        repository.updateConfiguration(values).toBlocking().first();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_menu))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(IxleTraMenuActivity.class, intent).setup().get();
    }

    private static void await(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The shown view (laid out first) whose text is the given one, or null. */
    private static View shown(final Activity activity, final String text) {
        final View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return find(root, text);
    }

    private static View find(final View view, final String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows the text. */
    private static void tap(final Activity activity, final String text) {
        View row = shown(activity, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCategoryShowsItsItemsAndAnItemOpensTheItemScreen() throws Exception {
        final Activity activity = open("pickup_menu");
        await(() -> shown(activity, "Bakery") != null);
        assertNull(shown(activity, "Staff"));
        assertNull(shown(activity, "Upsells"));

        tap(activity, "Coffee");
        await(() -> shown(activity, "Latte") != null);
        tap(activity, "Latte");

        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.levelup_activity_menu_item), next.getAction());
        final String itemId = MenuItemActivity.Companion.putMenuItemId(new Intent(), 10)
                .getExtras().keySet().iterator().next();
        assertEquals(10L, next.getLongExtra(itemId, 0));
    }

    @Test
    public void aMenuThatCannotBeFetchedShowsTheErrorWithRetry() throws Exception {
        final Activity activity = open("delivery_menu");
        await(() -> shown(activity, activity.getString(R.string.levelup_menu_message_menu_error))
                != null);
        assertTrue(shown(activity, activity.getString(R.string.levelup_generic_retry)) != null);
    }
}
