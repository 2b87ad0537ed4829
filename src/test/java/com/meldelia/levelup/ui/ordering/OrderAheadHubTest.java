/*
 * Robolectric tests for IxleTraActivity, the order-ahead hub, with the DeviceLocation shadow
 * standing in for the device's position. Setup logs a user in, grants location permissions and
 * adds two stores with the same menu, Far and then Downtown; only Downtown's id is kept. Tests
 * open the hub with or without a cart line and wait for the landing page's location picker to show
 * Downtown's address. They then reach into the landing fragment or feed the hub an activity
 * result, and check the saved cart or the started intent.
 */
package com.meldelia.levelup.ui.ordering;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.IxleTraActivity;
import com.meldelia.levelup.ui.fragment.ixletra.AbstractIxleTraLandingPageFragment;
import com.meldelia.levelup.ui.screen.map.view.MapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import app.levelup.repository.IxleTraRepository;
import app.sdk.lib.ui.util.RequestCode;
import d.k.a.a.f.g.i_2;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * The order-ahead hub, opened by its action: the pickup store nearest the device is picked, its
 * menu and past orders load and the landing page shows it; a past order replaces the cart and opens
 * review; a cart line opened in its detail is removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocation.class)
public class OrderAheadHubTest {

    private static final String MENU = "{\"categories\": [{\"id\": 1, \"name\": \"Coffee\","
            + " \"items\": [{\"id\": 10, \"name\": \"Latte\", \"price_amount\": {\"amount\": 450}},"
            + " {\"id\": 11, \"name\": \"Mocha\", \"price_amount\": {\"amount\": 500}}]}]}";

    private ApiServer server;
    private AccessToken token;
    private long store;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        token = LoggedIn.ann(server);
        // Both location permissions are granted so the hub can read the shadowed device location
        // when it picks a store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Far is added first, so picking Downtown depends on distance and not on order; this
        // relies on the shadowed location being nearer Downtown.
        OrderingRoutes.addStore(server, "Far", "9 Far Rd", 40.0, -75.0, false,
                JsonParser.parseString(MENU).getAsJsonObject());
        store = OrderingRoutes.addStore(server, "Downtown", "1 Main St", 42.35, -71.06, false,
                JsonParser.parseString(MENU).getAsJsonObject());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity open(final IxleTraCartItem cartItem) {
        final Intent intent = new Intent("com.meldelia.levelup.ui.activity.ORDER_AHEAD")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (cartItem != null) {
            // The extra key comes from i_2.b with the hub class and "cartItem". When the extra is
            // present, the hub opens that line's detail, as the cart-line tests check.
            intent.putExtra(i_2.b(IxleTraActivity.class, "cartItem"), cartItem);
        }
        return Robolectric.buildActivity(IxleTraActivity.class, intent).setup().get();
    }

    private static List<IxleTraCartItem> cart() {
        return new IxleTraRepository(RuntimeEnvironment.getApplication()).getCartItems()
                .toBlocking().first();
    }

    private static void awaitLandingPageOf(final Activity activity, final String address)
            throws InterruptedException {
        await(() -> {
            final TextView picker =
                    activity.findViewById(R.id.levelup_order_ahead_landing_page_location_picker);
            // The picker is missing until the landing page is added, so null counts as not yet.
            return picker != null && address.contentEquals(picker.getText());
        });
    }

    @Test
    public void theNearestPickupStoreIsPickedAndTheLandingPageShowsIt() throws Exception {
        awaitLandingPageOf(open(null), "1 Main St");
    }

    @Test
    public void aPastOrderReplacesTheCartAndOpensReview() throws Exception {
        OrderingRoutes.addPastOrder(server, token.getUserId(), store,
                Collections.singletonMap(11L, 2));
        final Activity activity = open(null);
        awaitLandingPageOf(activity, "1 Main St");
        // The landing fragment is looked up by its class name as tag, and its suggestedOrders
        // field and openSuggestedOrder are used directly.
        final AbstractIxleTraLandingPageFragment landing = (AbstractIxleTraLandingPageFragment)
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .findFragmentByTag(AbstractIxleTraLandingPageFragment.class.getName());
        assertEquals(1, landing.suggestedOrders.size());

        landing.openSuggestedOrder(landing.suggestedOrders.get(0));

        // The cart is replaced by the past order alone: item 11 with quantity 2.
        await(() -> cart().size() == 1);
        assertEquals(11L, cart().get(0).getMenuItemId());
        assertEquals(2, cart().get(0).getQuantity());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.levelup_activity_review_order),
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aCartLineOpenedInItsDetailIsRemoved() throws Exception {
        new IxleTraRepository(RuntimeEnvironment.getApplication()).saveCartItems(
                Collections.singletonList(new IxleTraCartItem(new MonetaryValue(450), "", null,
                        10L, "Latte", Collections.emptyMap(), 1, null, null, null)));
        final Activity activity = open(cart().get(0));

        // The detail screen for the cart line passed at launch shows a remove button.
        await(() -> activity.findViewById(R.id.levelup_order_ahead_menu_item_detail_remove) != null);
        final View remove = activity.findViewById(R.id.levelup_order_ahead_menu_item_detail_remove);
        remove.performClick();

        await(() -> cart().isEmpty());
    }

    @Test
    public void theCartLineOpenedAtLaunchIsNotOpenedAgainWhenTheStoreIsPickedAgain()
            throws Exception {
        new IxleTraRepository(RuntimeEnvironment.getApplication()).saveCartItems(
                Collections.singletonList(new IxleTraCartItem(new MonetaryValue(450), "", null,
                        10L, "Latte", Collections.emptyMap(), 1, null, null, null)));
        final IxleTraActivity activity = (IxleTraActivity) open(cart().get(0));
        await(() -> activity.findViewById(R.id.levelup_order_ahead_menu_item_detail_remove) != null);
        activity.onBackPressed();
        // Back closes the detail, and its remove button leaves the view tree.
        await(() -> activity.findViewById(R.id.levelup_order_ahead_menu_item_detail_remove) == null);
        // The current landing instance is kept so the wait below can tell when a new one replaces
        // it.
        final Fragment landing = activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractIxleTraLandingPageFragment.class.getName());

        // The map hands back the same store: the hub loads it again and shows its landing page.
        activity.onActivityResult(RequestCode.LOCATIONS_MAP.value, Activity.RESULT_FIRST_USER,
                new Intent().putExtra(MapActivity.Companion.getLocationExtra(),
                        activity.pickupLocation));
        // A new landing fragment under the same tag shows that the store was loaded again.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(
                AbstractIxleTraLandingPageFragment.class.getName()) != landing);
        // Idles the main looper so any pending work from the reload runs before the check that the
        // detail was not opened again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.levelup_order_ahead_menu_item_detail_remove));
    }
}
