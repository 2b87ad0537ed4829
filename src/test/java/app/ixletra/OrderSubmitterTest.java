/*
 * Checks OrderSubmitter against a local ApiServer with a user logged in. Before each test the
 * server starts, the user logs in and a new IxleTraRepository is made. A test blocks for the first
 * SubmitResult of load, then reads the cart items and the configuration back from the same
 * repository.
 */
package app.ixletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.ixletra.result.SubmitResult;
import com.meldelia.levelup.ui.LoggedIn;
import stubs.api.ApiServer;

/** Order again: a past order fetched from the server replaces the cart and picks its store. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitterTest {

    private ApiServer server;
    private IxleTraRepository repository;
    private long userId;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        userId = LoggedIn.ann(server).getUserId();
        repository = new IxleTraRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * One past-order line: price_amount is in cents (450 is 4.50) and quantity is the number
     * ordered.
     */
    private static JsonObject item(final long id, final String name, final long cents, final int quantity) {
        final JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("price_amount", cents);
        item.addProperty("quantity", quantity);
        return item;
    }

    @Test
    public void aPastOrderReplacesTheCartAndChoosesItsStore() {
        final JsonArray items = new JsonArray();
        items.add(item(11, "Latte", 450, 2));
        items.add(item(12, "Muffin", 300, 1));
        // The server records the order for the user at location 7 and returns its uuid, which is
        // what OrderSubmitter loads.
        final String uuid = server.placeOrder(userId, 7, items);

        final SubmitResult result = new OrderSubmitter(repository, uuid).load().toBlocking().first();

        assertTrue(result.success);
        final List<IxleTraCartItem> cart = repository.getCartItems().toBlocking().first();
        // Both lines come back in the order placed, keeping the quantity 2 of the latte, and the
        // cart's location becomes 7.
        assertEquals(2, cart.size());
        assertEquals("Latte", cart.get(0).getName());
        assertEquals(2, cart.get(0).getQuantity());
        assertEquals(Long.valueOf(7), repository.getConfiguration().toBlocking().first().getCartLocationId());
    }

    @Test
    public void anOrderTheServerDoesNotKnowLeavesTheCartEmpty() {
        // The server has no order with this uuid: the result is not a success, and the cart is
        // found empty afterwards.
        final SubmitResult result = new OrderSubmitter(repository, "no-such-order").load()
                .toBlocking().first();

        assertFalse(result.success);
        assertTrue(repository.getCartItems().toBlocking().first().isEmpty());
    }
}
