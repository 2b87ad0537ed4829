/*
 * Robolectric tests of MenuItemActivity against the local IxleTraRepository, with no server. setUp
 * clears the cart, points it at store 41 and saves a menu, and each test opens the screen for a
 * menu item or a cart line. Helpers find option rows by visible text after giving the list a fixed
 * size, and read the cart back blocking once the activity finishes. Amounts are in cents: the
 * Latte costs 400 with a required Size group (Small 0, Large 100); the Mocha costs 450 with an
 * optional Shots group whose Extra shot costs 75, at most two.
 */
package com.meldelia.levelup.ui.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.ixletra.MenuJsonFactory;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.levelup.repository.IxleTraRepository;
import app.levelup.repository.SaveMenuTask;

/**
 * The menu item screen: option groups and quantity, a required group left open shows the error
 * notice, the configured item goes to the cart, and a cart line can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {

    /**
     * The cart's location and every saved menu use this id.
     */
    private static final long STORE_ID = 41;

    private IxleTraRepository repository;

    @Before
    public void setUp() throws Exception {
        repository = new IxleTraRepository(RuntimeEnvironment.getApplication());
        // Leftover cart lines would change the counts and totals asserted below.
        repository.clearCart();
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", STORE_ID);
        // Blocks until the configuration update emits, so the cart location is set before the menu
        // is saved and the screen opens.
        repository.updateConfiguration(values).toBlocking().first();
        // As the order-ahead hub does with the menu it fetched for the store.
        new SaveMenuTask(STORE_ID, new MenuJsonFactory().from("{\"menu\": {\"categories\": [{"
                + "\"id\": 1, \"name\": \"Drinks\", \"items\": [{\"id\": 11, \"name\": \"Latte\","
                + " \"price_amount\": {\"amount\": 400}, \"option_groups\": ["
                + "{\"id\": 21, \"name\": \"Size\", \"minimum_choices\": 1,"
                + " \"maximum_choices\": 1, \"options\": ["
                + "{\"id\": 31, \"name\": \"Small\", \"maximum_quantity\": 1,"
                + " \"price_amount\": {\"amount\": 0}},"
                + "{\"id\": 32, \"name\": \"Large\", \"maximum_quantity\": 1,"
                + " \"price_amount\": {\"amount\": 100}}]}]},"
                + "{\"id\": 12, \"name\": \"Mocha\", \"price_amount\": {\"amount\": 450},"
                + " \"option_groups\": [{\"id\": 22, \"name\": \"Shots\", \"minimum_choices\": 0,"
                + " \"maximum_choices\": 3, \"options\": [{\"id\": 33, \"name\": \"Extra shot\","
                + " \"maximum_quantity\": 2, \"price_amount\": {\"amount\": 75}}]}]}]}]}}")).call();
    }

    private Activity open(final Intent intent) {
        // setup() runs the activity to resumed and visible, so its views exist when this returns.
        return Robolectric.buildActivity(MenuItemActivity.class, intent).setup().get();
    }

    private Intent intent() {
        // The action string resolves the screen, limited to this app's package.
        return new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_menu_item))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then running the main looper, so about five
     * seconds at most; on timeout it returns quietly and leaves the next assertion to report the
     * failure.
     */
    private static void await(final BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The row of the list showing the text, or null. */
    private static View row(final Activity activity, final String text) {
        // The list gets an exact 480 by 2000 size and is laid out, so it has rows to search
        // without a window; only rows that fit in that height are searched.
        final ViewGroup list = activity.findViewById(R.id.levelup_menu_item_detail_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row holding a text view whose whole text equals the text, or null
            // if there is none.
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(final View view, final String text) {
        // Buttons and check boxes are text views too, so their labels match as well; the
        // comparison is exact and case-sensitive.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Walks every descendant depth-first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<IxleTraCartItem> cart() {
        // Reads the repository's cart once, blocking until it emits.
        return repository.getCartItems().toBlocking().first();
    }

    @Test
    public void requiredSizeIsAskedForThenTheItemGoesToTheCart() throws Exception {
        // Item 11 is the Latte, whose Size group needs exactly one choice.
        final Activity activity = open(MenuItemActivity.Companion.putMenuItemId(intent(), 11));
        // The Large row showing means the option groups are bound.
        await(() -> row(activity, "Large") != null);

        // Adding with no size chosen must show the error snackbar and leave the cart empty.
        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        await(() -> activity.findViewById(
                com.google.android.material.R.id.snackbar_text) != null);
        final TextView notice = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(notice);
        assertEquals(activity.getString(R.string.levelup_order_ahead_snackbar_error_text),
                notice.getText().toString());
        assertTrue(cart().isEmpty());

        // Choosing Large completes the group: 400 plus 100 gives the 500 asserted, with option 32
        // at quantity 1.
        row(activity, "Large").performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        // The screen finishes itself after adding to the cart, with RESULT_OK.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        final List<IxleTraCartItem> cart = cart();
        assertEquals(1, cart.size());
        assertEquals(11, cart.get(0).getMenuItemId());
        assertEquals(500, cart.get(0).getAmount().getAmount());
        assertEquals(Integer.valueOf(1), cart.get(0).getOptionIdsToQuantities().get(32L));
    }

    @Test
    public void aSelectOneGroupKeepsOneChoiceAndTheQuantityMultipliesThePrice() throws Exception {
        final Activity activity = open(MenuItemActivity.Companion.putMenuItemId(intent(), 11));
        await(() -> row(activity, "Large") != null);

        // Large and then Small in the same one-choice group leaves only Small, option 31.
        row(activity, "Large").performClick();
        ShadowLooper.idleMainLooper();
        row(activity, "Small").performClick();
        ShadowLooper.idleMainLooper();
        // The quantity goes from 1 to 2, so the total is (400 + 0) × 2 = 800, and Large is gone
        // from the option map altogether.
        activity.findViewById(R.id.levelup_order_ahead_menu_item_detail_quantity_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", ((TextView) activity.findViewById(
                R.id.levelup_order_ahead_menu_item_detail_quantity_text)).getText().toString());
        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        await(activity::isFinishing);

        final IxleTraCartItem line = cart().get(0);
        assertEquals(2, line.getQuantity());
        assertEquals(800, line.getAmount().getAmount());
        assertEquals(java.util.Collections.singletonMap(31L, 1), line.getOptionIdsToQuantities());
    }

    @Test
    public void anOptionIsAddedUpToItsMaximumAndRemovedByItsButtons() throws Exception {
        // Item 12 is the Mocha; its Extra shot row's text includes the price, $0.75, formatted
        // from 75 cents.
        final Activity activity = open(MenuItemActivity.Companion.putMenuItemId(intent(), 12));
        await(() -> row(activity, "Extra shot $0.75") != null);
        // Three taps against a maximum quantity of 2 must leave the count at 2.
        for (int i = 0; i < 3; i++) {
            row(activity, "Extra shot $0.75")
                    .findViewById(R.id.levelup_order_ahead_multiple_quantity_add).performClick();
            ShadowLooper.idleMainLooper();
        }
        final View shots = row(activity, "Extra shot $0.75");
        assertEquals("2", ((TextView) shots.findViewById(
                R.id.levelup_order_ahead_multiple_quantity)).getText().toString());
        // One removal leaves one shot: 450 + 75 = 525, with option 33 at 1.
        shots.findViewById(R.id.levelup_order_ahead_multiple_quantity_remove).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        await(activity::isFinishing);

        final IxleTraCartItem line = cart().get(0);
        assertEquals(525, line.getAmount().getAmount());
        assertEquals(java.util.Collections.singletonMap(33L, 1), line.getOptionIdsToQuantities());
    }

    @Test
    public void aSelectOneGroupClearsItsChoiceWhenAnotherOptionIsRecordedAtZero() throws Exception {
        // A second menu saved for the same store adds the Tea, item 14, whose Size options carry
        // no price.
        new SaveMenuTask(STORE_ID, new MenuJsonFactory().from("{\"menu\": {\"categories\": [{"
                + "\"id\": 1, \"name\": \"Drinks\", \"items\": [{\"id\": 14, \"name\": \"Tea\","
                + " \"price_amount\": {\"amount\": 300}, \"option_groups\": [{\"id\": 23,"
                + " \"name\": \"Size\", \"minimum_choices\": 1, \"maximum_choices\": 1,"
                + " \"options\": [{\"id\": 34, \"name\": \"Small\"}, {\"id\": 35,"
                + " \"name\": \"Medium\"}, {\"id\": 36, \"name\": \"Large\"}]}]}]}]}}")).call();
        // The cart line's size is Medium; Small is recorded at zero.
        final Map<Long, Integer> sizes = new HashMap<>();
        sizes.put(34L, 0);
        sizes.put(35L, 1);
        // A Tea line at 300 and quantity 1 is saved with the sizes map, then opened by its cart id
        // instead of by menu item id.
        repository.saveCartItems(Collections.singletonList(new IxleTraCartItem(
                new MonetaryValue(300), "Medium", null, 14,
                "Tea", sizes, 1, null, null, null)));
        final Activity activity = open(MenuItemActivity.Companion.putCartItemId(intent(),
                cart().get(0).getId()));
        await(() -> row(activity, "Large") != null);

        // Choosing Large must check it and uncheck Medium, the size recorded at 1, while Small's
        // zero entry is also present.
        row(activity, "Large").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(radio(activity, "Large").isChecked());
        assertTrue(!radio(activity, "Medium").isChecked());
    }

    /** The radio button of the option row whose name is the text. */
    private static CompoundButton radio(final Activity activity, final String name) {
        // row is called only for its measure and layout, so the rows exist before they are
        // scanned.
        row(activity, name); // lays the list out
        final ViewGroup list = activity.findViewById(R.id.levelup_menu_item_detail_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Unlike row, this matches only the option name view, and returns the radio button in
            // the same row, or null when no row has that name.
            final TextView option = list.getChildAt(i).findViewById(R.id.levelup_order_ahead_option_name);
            if (option != null && name.equals(option.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.levelup_order_ahead_option_radio_button);
            }
        }
        return null;
    }

    @Test
    public void aCartLineIsRemoved() throws Exception {
        // A Latte line with Small, option 31, at quantity 1.
        repository.saveCartItems(java.util.Collections.singletonList(new IxleTraCartItem(
                new com.meldelia.levelup.core.model.MonetaryValue(400), "Small", null, 11,
                "Latte", java.util.Collections.singletonMap(31L, 1), 1, null, null, null)));
        final long lineId = cart().get(0).getId();

        final Activity activity = open(MenuItemActivity.Companion.putCartItemId(intent(), lineId));
        // Waiting for Large confirms the line's menu item loaded before the removal.
        await(() -> row(activity, "Large") != null);
        activity.findViewById(R.id.levelup_menu_item_detail_remove).performClick();
        await(activity::isFinishing);

        // Removing a cart line finishes with RESULT_FIRST_USER, not RESULT_OK, and empties the
        // cart.
        assertEquals(Activity.RESULT_FIRST_USER, Shadows.shadowOf(activity).getResultCode());
        assertTrue(cart().isEmpty());
    }
}
