/*
 * Tests the review order screen for a logged-in user whose cart is priced at one $4.50 latte.
 * setUp adds a saved card and a store with MENU, points the cart at that store and saves the menu
 * locally, as the menu screen would, so each test only needs to call open(). list(), find() and
 * upsell() lay out the screen's RecyclerView and look for shown views in it, and await() polls
 * until a view or value appears. The tests cover choosing a ready time, a stored time that is no
 * longer offered, changing the tip, the two kinds of upsell, and the upsell price when options are
 * nested.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.factory.json.ixletra.MenuJsonFactory;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.levelup.repository.IxleTraRepository;
import app.levelup.repository.SaveMenuTask;
import app.order.review.ReviewOrderNavigator;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * Review order's list as the app opens it from the menu: the ready-time row opens the picker and
 * shows the time chosen (a time no longer offered is cleared with a notice); another tip percent
 * recalculates the amounts; the store's upsell offer adds an item whose defaults are valid and
 * opens the one whose options must be chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewOrderListTest {

    /** A latte in the cart; the store offers a cookie (no options) and a muffin (pick a flavor). */
    private static final String MENU = "{\"categories\":[{\"id\":1,\"name\":\"Drinks\",\"items\":["
            + "{\"id\":11,\"name\":\"Latte\",\"price_amount\":{\"amount\":450}}]},"
            + "{\"id\":2,\"name\":\"Treats\",\"items\":["
            + "{\"id\":12,\"name\":\"Cookie\",\"price_amount\":{\"amount\":200}},"
            + "{\"id\":13,\"name\":\"Muffin\",\"price_amount\":{\"amount\":300},\"option_groups\":["
            + "{\"id\":21,\"name\":\"Flavor\",\"minimum_choices\":1,\"maximum_choices\":1,"
            + "\"options\":[{\"id\":31,\"name\":\"Blueberry\",\"maximum_quantity\":1,"
            + "\"price_amount\":{\"amount\":0}}]}]}]}],"
            + "\"upsells\":[{\"id\":5,\"title\":\"Add a treat\",\"menu_item_ids\":[12,13]}]}";

    private ApiServer server;

    /**
     * This is the local store of the cart and the configuration that the screen reads. Tests write
     * to it before opening the screen and read from it to check the results.
     */
    private IxleTraRepository repository;

    /**
     * Set by open(), and used by the helpers to find views.
     */
    private ReviewOrderActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        repository = LoggedIn.annWithLattes(server, 450, 1);
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        final long store = OrderingRoutes.addStore(server, "Main St Cafe", "1 Main St", 42.0,
                -71.0, false, JsonParser.parseString(MENU).getAsJsonObject());
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", store);
        // toBlocking().first() waits for the update to complete, so the cart location is set
        // before the menu is saved and the screen opens.
        repository.updateConfiguration(values).toBlocking().first();
        // As the menu screen does with the menu it fetched for the store.
        new SaveMenuTask(store, new MenuJsonFactory().from("{\"menu\":" + MENU + "}")).call();
    }

    /** Opens review order as the menu does. */
    private void open() {
        // Tests that change the configuration do so before calling this, so the screen sees the
        // change when it loads.
        activity = Robolectric.buildActivity(ReviewOrderActivity.class, new Intent(
                RuntimeEnvironment.getApplication().getString(R.string.levelup_activity_review_order))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theChosenReadyTimeIsShownAndKept() throws Exception {
        open();
        // Before anything is chosen, the row's hint shows the ASAP option.
        final EditText readyTime = await(() -> find(list(),
                R.id.levelup_review_order_ready_date_time_bottom_sheet_picker_label));
        assertTrue(readyTime.getHint().toString().startsWith("ASAP (Today "));

        readyTime.performClick();
        final Fragment picker = await(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(ReviewOrderNavigator.readyTimesDialogTag));
        final NumberPicker days = picker.getView().findViewById(R.id.levelup_day_picker);
        final NumberPicker times = picker.getView().findViewById(R.id.levelup_time_picker);
        // A later time than the soonest: the first of the last day offered (or today's second).
        days.setValue(days.getMaxValue());
        // Index 0 of the times is the soonest slot, so on the first day the second slot is taken
        // to make the choice differ from ASAP.
        times.setValue(days.getValue() == 0 ? 1 : 0);
        picker.getView().findViewById(R.id.levelup_confirm_time).performClick();

        // The choice is read back from the repository, and the row is expected to end with that
        // time in h:mm a form, for example " at 3:45 PM".
        final Date chosen = await(() -> repository.getConfiguration().toBlocking().first()
                .getSelectedReadyDate());
        final String time = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(chosen);
        // Returning null keeps await polling until the row's hint shows the chosen time.
        await(() -> {
            final EditText row = find(list(),
                    R.id.levelup_review_order_ready_date_time_bottom_sheet_picker_label);
            return row != null && row.getHint().toString().endsWith(" at " + time) ? row : null;
        });
    }

    @Test
    public void aReadyTimeNoLongerOfferedIsClearedWithANotice() throws Exception {
        final ContentValues values = new ContentValues();
        // Not on the store's quarter-hour grid, so not among the times offered.
        values.put("selected_ready_time", System.currentTimeMillis() + 7 * 60 * 1000 + 1234);
        // The time is stored before open(), so the screen has to catch it while it loads.
        repository.updateConfiguration(values).toBlocking().first();
        open();

        final EditText readyTime = await(() -> find(list(),
                R.id.levelup_review_order_ready_date_time_bottom_sheet_picker_label));
        // The notice is the latest dialog, and the ASAP hint shows that the stored time was
        // cleared.
        final Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.levelup_order_ahead_review_order_ready_time_unavailable_message),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertTrue(readyTime.getHint().toString().startsWith("ASAP (Today "));
    }

    @Test
    public void anotherTipPercentRepricesTheOrder() throws Exception {
        open();
        final Spinner tips = await(() -> find(list(),
                R.id.levelup_order_ahead_review_order_summary_tip_picker));
        // The submit button's label carries the order total, so the tests read prices from it.
        final Button submit = activity.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        // $4.50, 6.25% tax and the 15% tip an order starts with.
        await(() -> submit.getText().toString().contains("$5.45") ? submit : null);
        assertEquals("15%", ((Spinner) find(list(),
                R.id.levelup_order_ahead_review_order_summary_tip_picker)).getSelectedItem());

        // Position 3 of the tip options is the 20% entry, as the assertion below checks.
        tips.setSelection(3);
        // A 20% tip: $0.90.
        await(() -> submit.getText().toString().contains("$5.68") ? submit : null);
        // 20% of 450 cents is exactly 90 cents. With 28 cents of tax, 450 + 28 + 90 gives the
        // $5.68 total.
        final TextView tip = find(list(), R.id.levelup_order_ahead_review_order_summary_tip_amount);
        assertEquals("$0.90", tip.getText().toString());
        assertEquals("20%", ((Spinner) find(list(),
                R.id.levelup_order_ahead_review_order_summary_tip_picker)).getSelectedItem());
    }

    @Test
    public void anUpsellWithValidDefaultsIsAddedToTheOrder() throws Exception {
        open();
        final View cookie = await(() -> upsell("Cookie"));
        final Button submit = activity.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        // The label before the tap is kept so the wait can tell when the order has been priced
        // again.
        final String before = submit.getText().toString();
        cookie.findViewById(R.id.levelup_upsell_item_add_button).performClick();

        // The cookie joins the cart and the order is priced again: $4.50 + $2.00, 6.25% tax
        // and a 15% tip make $7.88.
        final List<IxleTraCartItem> cart = await(() -> {
            final List<IxleTraCartItem> items = repository.getCartItems().toBlocking().first();
            // Both conditions must hold, a second cart item and a changed label, so the total is
            // checked only after the repricing.
            return items.size() == 2 && !submit.getText().toString().equals(before) ? items : null;
        });
        assertTrue(submit.getText().toString(), submit.getText().toString().contains("$7.88"));
        // The cookie is appended after the latte, so it is the second cart item, with menu item id
        // 12.
        assertEquals(12, cart.get(1).getMenuItemId());
        // The cookie is in the order now, so only the muffin is still offered.
        await(() -> upsell("Cookie") == null && upsell("Muffin") != null ? submit : null);
    }

    @Test
    public void anUpsellWhoseOptionsMustBeChosenOpensTheItem() throws Exception {
        open();
        // The muffin's Flavor group needs one choice and MENU gives it no default, so tapping the
        // card opens the item instead of adding it.
        await(() -> upsell("Muffin")).performClick();

        final Intent next = await(() -> Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.levelup_activity_menu_item), next.getAction());
        // The cart still holds only the latte and review order stays open behind the item screen.
        assertEquals(1, repository.getCartItems().toBlocking().first().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUpsellsPriceCountsOnlyTheDefaultsChosen() throws Exception {
        // The muffin's default flavor is blueberry; the sprinkles are the default of chocolate's
        // topping, which is not chosen.
        final String menu = "{\"categories\":[{\"id\":1,\"name\":\"Drinks\",\"items\":["
                + "{\"id\":11,\"name\":\"Latte\",\"price_amount\":{\"amount\":450}}]},"
                + "{\"id\":2,\"name\":\"Treats\",\"items\":[{\"id\":13,\"name\":\"Muffin\","
                + "\"price_amount\":{\"amount\":300},\"option_groups\":[{\"id\":21,"
                + "\"name\":\"Flavor\",\"minimum_choices\":1,\"maximum_choices\":1,"
                + "\"default_option_ids\":[31],\"options\":[{\"id\":31,\"name\":\"Blueberry\"},"
                + "{\"id\":32,\"name\":\"Chocolate\",\"option_groups\":[{\"id\":22,"
                + "\"name\":\"Topping\",\"default_option_ids\":[41],\"options\":[{\"id\":41,"
                + "\"name\":\"Sprinkles\",\"price_amount\":{\"amount\":50}}]}]}]}]}]}],"
                + "\"upsells\":[{\"id\":6,\"title\":\"Add a treat\",\"menu_item_ids\":[13]}]}";
        // A second store with its own menu replaces setUp's store as the cart location before the
        // screen opens.
        final long store = OrderingRoutes.addStore(server, "Elm St Cafe", "2 Elm St", 42.0,
                -71.0, false, JsonParser.parseString(menu).getAsJsonObject());
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", store);
        repository.updateConfiguration(values).toBlocking().first();
        new SaveMenuTask(store, new MenuJsonFactory().from("{\"menu\":" + menu + "}")).call();
        open();

        final TextView price = await(() -> upsell("Muffin")).findViewById(R.id.levelup_upsell_item_price);
        // Blueberry is free, and the 50-cent sprinkles belong to chocolate, which is not chosen,
        // so the price is the muffin's own 300 cents and not $3.50.
        assertEquals("$3.00", price.getText().toString());
    }

    private ViewGroup list() {
        final ViewGroup list = activity.findViewById(R.id.levelup_order_ahead_review_order_recycler);
        // The list is given an exact size of 480 by 3000 pixels and laid out on each call, so the
        // RecyclerView binds the rows for its current data before any search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /** The upsell card showing the item's name, or null. */
    private View upsell(final String name) {
        final ViewGroup cards = find(list(), R.id.levelup_review_order_upsell_list);
        // Returns null while the upsell list is not shown yet, which keeps a caller's await
        // polling.
        if (cards == null) {
            return null;
        }
        // The card list is laid out separately at 480 by 400 pixels, so its cards exist as
        // children before the titles are compared.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 400);
        for (int i = 0; i < cards.getChildCount(); i++) {
            final TextView title = cards.getChildAt(i).findViewById(R.id.levelup_upsell_item_title);
            // Names must match exactly, so "Cookie" does not match a longer title.
            if (name.equals(title.getText().toString())) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(final ViewGroup root, final int id) {
        // Searches each direct child's subtree and returns the first match that is shown, which
        // skips hidden copies of the same id. The cast is unchecked, so a view of the wrong type
        // fails at the caller.
        for (int i = 0; i < root.getChildCount(); i++) {
            final View found = root.getChildAt(i).findViewById(id);
            if (found != null && found.isShown()) {
                return (T) found;
            }
        }
        return null;
    }

    /** Runs the main looper until the supplier gives a value. */
    private static <T> T await(final java.util.function.Supplier<T> value) throws InterruptedException {
        // The value is tried once before any idling. After that it polls up to 100 times with 50
        // ms between tries, about 5 s, and assertNotNull fails the test on timeout.
        T found = value.get();
        for (int i = 0; i < 100 && found == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            found = value.get();
        }
        assertNotNull(found);
        return found;
    }
}
