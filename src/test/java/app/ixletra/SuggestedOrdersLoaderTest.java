/*
 * Checks SuggestedOrdersLoader with a real AccessTokenRepository and a SuggestedOrdersService made
 * by ApiFactory, against a local ApiServer started before each test. The load helper sends one
 * Action through actionTransformer and collects its Results until there are two. The expected
 * sequence is Loading first, then Success carrying the past orders.
 */
package app.ixletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.remote.SuggestedOrdersService;
import app.levelup.repository.AccessTokenRepository;
import app.mobile.core.platform.repository.SuggestedOrderApiHolder;
import com.meldelia.levelup.ui.LoggedIn;
import network.upload.CacheRetriever;
import network.upload.api.ApiFactory;
import rx.Observable;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/** Past orders: a location's action loads the user's past orders there from the server. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedOrdersLoaderTest {

    private ApiServer server;
    private SuggestedOrdersLoader loader;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        final Context context = RuntimeEnvironment.getApplication();
        loader = new SuggestedOrdersLoader(new AccessTokenRepository(context),
                new SuggestedOrderApiHolder(new ApiFactory(context, new CacheRetriever())
                        .create(SuggestedOrdersService.class)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends the location's action through the loader and waits for its last result. */
    private List<SuggestedOrdersLoader.Result> load(final long locationId) throws Exception {
        // A synchronized list, since results can be added on another thread while this thread
        // checks the size.
        final List<SuggestedOrdersLoader.Result> results =
                Collections.synchronizedList(new ArrayList<>());
        Observable.just(new SuggestedOrdersLoader.Action(locationId))
                .compose(loader.actionTransformer()).subscribe(results::add);
        // Each round idles the main looper first, so results posted to it get delivered; after 100
        // rounds the list is returned even if it holds fewer than two, and the test's indexing
        // then fails.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return results;
    }

    @Test
    public void theUsersPastOrdersAtTheLocationAreLoaded() throws Exception {
        final long userId = LoggedIn.ann(server).getUserId();
        // Builds a menu with one category holding item 11, a latte whose price is a nested object
        // with amount 450.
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
        final long store = OrderingRoutes.addStore(server, "Main St", "1 Main St", 42.0, -71.0,
                false, menu);
        // The past order is at that store and holds item 11 with quantity 2; its uuid is checked
        // below.
        final String uuid = OrderingRoutes.addPastOrder(server, userId, store,
                Collections.singletonMap(11L, 2));

        // The action uses the store's id, so only orders at that location are expected.
        final List<SuggestedOrdersLoader.Result> results = load(store);

        // Loading comes first; the second result must be Success, and the message shows all
        // results if it is not.
        assertSame(SuggestedOrdersLoader.Result.Loading.INSTANCE, results.get(0));
        assertTrue(results.toString(), results.get(1) instanceof SuggestedOrdersLoader.Result.Success);
        final SuggestedOrdersLoader.Result.Success success =
                (SuggestedOrdersLoader.Result.Success) results.get(1);
        assertEquals(1, success.suggestedOrderList.getOrders().size());
        assertEquals(uuid, success.suggestedOrderList.getOrders().get(0).getUuid());
    }

    @Test
    public void withoutAnAccessTokenNothingIsAskedAndTheListIsEmpty() throws Exception {
        // Nobody is logged in, so there is no access token; the second result is a Success whose
        // list is empty.
        final List<SuggestedOrdersLoader.Result> results = load(1);

        assertTrue(((SuggestedOrdersLoader.Result.Success) results.get(1)).suggestedOrderList
                .isEmpty());
    }
}
