/*
 * Checks how CheckoutResolution.resolve picks its outcome from a cart, a location result and a
 * boolean flag. The cart helper writes a configuration row through IxleTraRepository and reads it
 * back through CartQueries, so every case goes through the same storage path as the app's cart.
 * The store helper turns location JSON into a selected-location result. One test checks the
 * success fields; the other checks which failure outcome comes first when several could apply.
 */
package app.checkout.menu.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cart.CartQueries;
import app.client.main.data.repository.LocationQueries.LocationResult;
import app.levelup.repository.IxleTraRepository;

/** Whether checkout can open a menu, for the cart put in through the app's cart contract. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutResolutionTest {

    /**
     * Every cart points at location 7, the same id the store JSON uses, and is written under row
     * id 1 on each call; only the fulfillment type and the completion URL vary.
     */
    private static CartQueries.CartResult cart(final String fulfillment, final String completionUrl) {
        final IxleTraRepository repository = new IxleTraRepository(RuntimeEnvironment.getApplication());
        final ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("cart_location_id", 7L);
        values.put("fulfillment_type", fulfillment);
        values.put("order_completion_url", completionUrl);
        // Blocking on the write's first value makes it finish before the read below, so the cart
        // read back carries these values.
        repository.updateConfiguration(values).toBlocking().first();
        return new CartQueries(repository).cart().toBlocking().first();
    }

    /**
     * A LocationSelected wraps the parsed location; tests that need no location pass
     * LocationMissing instead.
     */
    private static LocationResult store(final String json) throws Exception {
        final Location location = new LocationJsonFactory().from(json);
        return new LocationResult.LocationSelected(location);
    }

    @Test
    public void aPickupCartOpensItsStoresPickupMenu() throws Exception {
        // A pickup cart, a store with a pickup menu URL and the flag true give Success with that
        // URL and the store's id 7.
        final CheckoutResolution resolution = CheckoutResolution.resolve(cart("PICKUP", null),
                store("{\"id\":7,\"pickup_menu_url\":\"http://127.0.0.1:18080/menus/7\"}"), true);

        assertEquals(CheckoutResolution.Success.class, resolution.getClass());
        assertEquals("http://127.0.0.1:18080/menus/7", ((CheckoutResolution.Success) resolution).menuUrl);
        assertEquals(7L, ((CheckoutResolution.Success) resolution).locationId);
    }

    @Test
    public void aPlacedOrderWinsThenInactiveThenTheLocationAndItsMenus() throws Exception {
        final LocationResult pickupOnly = store("{\"id\":7,\"pickup_menu_url\":\"http://127.0.0.1:18080/menus/7\"}");

        // A set completion URL gives OrderComplete even with the flag false; the same cart without
        // one and flag false gives Inactive; flag true with no location gives NoLocation; a
        // delivery cart at a store that only has a pickup menu gives NoDeliveryMenu.
        assertSame(CheckoutResolution.OrderComplete.INSTANCE, CheckoutResolution.resolve(
                cart("PICKUP", "http://127.0.0.1:18080/v15/order_ahead/orders/1/completed_order"),
                pickupOnly, false));
        assertSame(CheckoutResolution.Inactive.INSTANCE,
                CheckoutResolution.resolve(cart("PICKUP", null), pickupOnly, false));
        assertSame(CheckoutResolution.NoLocation.INSTANCE, CheckoutResolution.resolve(
                cart("PICKUP", null), LocationResult.LocationMissing.INSTANCE, true));
        assertSame(CheckoutResolution.NoDeliveryMenu.INSTANCE,
                CheckoutResolution.resolve(cart("DELIVERY", null), pickupOnly, true));
    }
}
