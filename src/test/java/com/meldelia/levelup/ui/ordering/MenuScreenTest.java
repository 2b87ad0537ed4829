/*
 * Robolectric tests for IxleTraMenuActivity. Each test saves a cart configuration (store,
 * fulfillment, ready time, last add time) through IxleTraRepository and then opens the screen by
 * its action. Views are found by their text: a recursive search over the decor view, laid out at a
 * fixed size each time, that skips anything not visible. tap climbs from the matching text to the
 * nearest clickable ancestor, clicks it and idles the main looper. Assertions poll with await
 * because the menu loads in the background from the ApiServer stub.
 */
package com.meldelia.levelup.ui.ordering;

import static com.meldelia.levelup.ui.Await.await;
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.levelup.repository.IxleTraRepository;
import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;
import stubs.api.OrderingRoutes;

/**
 * The v2 menu screen, opened by its action for the cart's store: its categories (hidden ones left
 * out) open their items, Back shows the categories again, and an item opens its menu item screen;
 * a menu that cannot be fetched shows the error with a retry button. Its host shows the cart's total on the cart review button,
 * which opens the order's review, or the message that the cart's state calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    /**
     * Coffee holds Latte (item 10). Staff is flagged hidden, and Upsells sits under
     * hidden_categories. Neither should appear, and the visible empty Bakery category serves as
     * the sign that the list has loaded.
     */
    private static final String MENU = "{\"categories\": [{\"id\": 1, \"name\": \"Coffee\","
            + " \"items\": [{\"id\": 10, \"name\": \"Latte\", \"price_amount\": {\"amount\": 450}}]},"
            + " {\"id\": 2, \"name\": \"Staff\", \"hidden\": true, \"items\": []},"
            + " {\"id\": 3, \"name\": \"Bakery\", \"items\": []}],"
            + " \"hidden_categories\": [{\"id\": 4, \"name\": \"Upsells\", \"items\": []}]}";

    private ApiServer server;
    /**
     * Id of the Downtown store created with MENU for each test.
     */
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

    /** A cart at the store. */
    private static ContentValues cart(final long cartStore) {
        // Only the store id is set; callers add fulfillment_type, selected_ready_time or
        // last_cart_add_at before calling open.
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", cartStore);
        return values;
    }

    /** Opens the menu screen for the cart given. */
    private Activity open(final ContentValues cart) {
        final IxleTraRepository repository =
                new IxleTraRepository(RuntimeEnvironment.getApplication());
        // Blocks until the configuration is written so the activity reads this cart when it
        // starts.
        repository.updateConfiguration(cart).toBlocking().first();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_order_ahead_menu))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(IxleTraMenuActivity.class, intent).setup().get();
    }

    /** The activity's views, laid out. */
    private static View laidOut(final Activity activity) {
        // Measures and lays out the whole tree at exactly 480 by 2000 on every call. Views that
        // add their children only during layout, such as lists, then show their current rows to
        // the search.
        final View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return root;
    }

    /** The shown view whose text is the given one, or null. */
    private static View shown(final Activity activity, final String text) {
        return find(laidOut(activity), text);
    }

    private static View find(final View view, final String text) {
        // An invisible view ends the search of its whole subtree, so hidden rows never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, characters only. Children are searched in order, depth
        // first, and the first match wins.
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
        // The text must be on screen. The loop climbs from the text view to the first ancestor
        // with a click listener, which is the row that reacts.
        View row = shown(activity, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Runs the work the click posted, such as a fragment change, before the caller checks the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCategoryShowsItsItemsAndAnItemOpensTheItemScreen() throws Exception {
        final Activity activity = open(cart(store));
        // Bakery is visible and empty, so its appearance means the category list is shown. Both
        // hidden categories then stay absent.
        await(() -> shown(activity, "Bakery") != null);
        assertNull(shown(activity, "Staff"));
        assertNull(shown(activity, "Upsells"));

        // Back from a category shows the categories again, and another one is picked.
        tap(activity, "Bakery");
        // Coffee disappearing shows that Bakery's item page replaced the category list.
        await(() -> shown(activity, "Coffee") == null);
        activity.onBackPressed();
        await(() -> shown(activity, "Coffee") != null);
        tap(activity, "Coffee");
        await(() -> shown(activity, "Latte") != null);
        tap(activity, "Latte");

        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.levelup_activity_menu_item), next.getAction());
        // The extra's key is read from an intent filled by putMenuItemId, so the test doesn't
        // depend on the key's name.
        final String itemId = MenuItemActivity.Companion.putMenuItemId(new Intent(), 10)
                .getExtras().keySet().iterator().next();
        assertEquals(10L, next.getLongExtra(itemId, 0));
        final Activity item = Robolectric.buildActivity(MenuItemActivity.class, next).setup().get();
        // The item screen is ready once its quantity text exists after layout.
        await(() -> laidOut(item).findViewById(
                R.id.levelup_order_ahead_menu_item_detail_quantity_text) != null);
    }

    @Test
    public void aTimedCategoryIsAvailableAtTheReadyTimeChosen() throws Exception {
        // Dinner is offered from tomorrow; the ready time chosen is this time tomorrow.
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Dinner's only timescope starts on tomorrow's date, written as yyyy-MM-dd in the default
        // locale.
        final long timed = OrderingRoutes.addStore(server, "Uptown", "2 Main St", 42.36, -71.05,
                false, JsonParser.parseString("{\"categories\": [{\"id\": 5, \"name\": \"Dinner\","
                        + " \"items\": [], \"timescopes\": [{\"start_date\": \""
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                .format(tomorrow.getTime()) + "\"}]}]}").getAsJsonObject());
        final Activity now = open(cart(timed));
        await(() -> shown(now, "Dinner") != null);
        // With no ready time chosen, the unavailable mark on Dinner is visible.
        assertEquals(View.VISIBLE, unavailableIcon(now, "Dinner").getVisibility());

        final ContentValues later = cart(timed);
        // A ready time of this time tomorrow falls on the start date, so the same category turns
        // available and its mark is gone.
        later.put("selected_ready_time", tomorrow.getTimeInMillis());
        final Activity activity = open(later);
        await(() -> shown(activity, "Dinner") != null
                && unavailableIcon(activity, "Dinner").getVisibility() == View.GONE);
    }

    /** The unavailable mark of the category row that shows the text. */
    private static View unavailableIcon(final Activity activity, final String text) {
        // Climbs from the category's text view to the first ancestor that contains the unavailable
        // mark, which is the category row.
        View row = shown(activity, text);
        while (row.findViewById(R.id.levelup_item_menu_category_unavailable) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.levelup_item_menu_category_unavailable);
    }

    @Test
    public void aMenuThatCannotBeFetchedShowsTheErrorWithRetry() throws Exception {
        // The location comes from LocationsRoutes rather than OrderingRoutes, and its
        // pickup_menu_url points at this location's pickup_menu path on the stub server. No menu
        // was given for it through OrderingRoutes, and the test expects the menu error with retry.
        final JsonObject location = LocationsRoutes.addLocation(1, "LevelUp", "Uptown",
                "2 Main St", null, 42.36, -71.05);
        location.addProperty("pickup_menu_url", "http://127.0.0.1:" + ApiServer.PORT
                + "/v15/order_ahead/locations/" + location.get("id").getAsLong() + "/pickup_menu");
        final Activity activity = open(cart(location.get("id").getAsLong()));
        await(() -> shown(activity, activity.getString(R.string.levelup_menu_message_menu_error))
                != null);
        assertTrue(shown(activity, activity.getString(R.string.levelup_generic_retry)) != null);
    }

    @Test
    public void aCartWithItemsShowsItsTotalAndTheReviewButtonOpensTheReview() throws Exception {
        // One Latte at 450, so the button reads $4.50 for a quantity of 1.
        new IxleTraRepository(RuntimeEnvironment.getApplication()).saveCartItems(
                Collections.singletonList(new IxleTraCartItem(new MonetaryValue(450), "", null,
                        10L, "Latte", Collections.emptyMap(), 1, null, null, null)));
        final Activity activity = open(cart(store));
        await(() -> shown(activity, "Review Order ($4.50)") != null);

        // Tapping by the button's full text reaches the button itself, which opens the review.
        tap(activity, "Review Order ($4.50)");
        assertEquals(activity.getString(R.string.levelup_activity_review_order),
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theCartsStateShowsItsMessageAndItsButtonActs() throws Exception {
        final ContentValues delivery = cart(store);
        // A delivery cart at this store shows the delivery URL error.
        delivery.put("fulfillment_type", "DELIVERY");
        final Activity noDelivery = open(delivery);
        await(() -> shown(noDelivery,
                noDelivery.getString(R.string.levelup_menu_message_location_delivery_url_error))
                != null);

        // A cart whose store id the stub doesn't know shows the location error with retry.
        final Activity unknownStore = open(cart(store + 100));
        await(() -> shown(unknownStore,
                unknownStore.getString(R.string.levelup_menu_message_location_error)) != null);
        assertTrue(shown(unknownStore, unknownStore.getString(R.string.levelup_generic_retry))
                != null);

        // A cart last changed two days ago has lapsed: its button clears it and the menu shows.
        final IxleTraRepository repository =
                new IxleTraRepository(RuntimeEnvironment.getApplication());
        repository.saveCartItems(Collections.singletonList(new IxleTraCartItem(
                new MonetaryValue(450), "", null, 10L, "Latte", Collections.emptyMap(), 1, null,
                null, null)));
        final ContentValues lapsed = cart(store);
        // The last add was two days ago, so with a cart item saved and pickup chosen the screen
        // offers Clear Cart instead of the menu.
        lapsed.put("last_cart_add_at", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        lapsed.put("fulfillment_type", "PICKUP");
        final Activity activity = open(lapsed);
        await(() -> shown(activity, "Clear Cart") != null);
        tap(activity, "Clear Cart");
        await(() -> shown(activity, "Bakery") != null);
        // Clearing empties the saved cart, the categories load, and no clear-cart error is shown.
        assertTrue(repository.getCartItems().toBlocking().first().isEmpty());
        assertNull(shown(activity, activity.getString(R.string.levelup_menu_message_clear_cart_error)));
    }
}
