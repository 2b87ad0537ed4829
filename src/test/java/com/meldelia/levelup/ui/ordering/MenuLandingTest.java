/*
 * Robolectric tests that open MenuLandingActivity against a local ApiServer stub and check what it
 * shows and starts. Each test begins in startServer with a logged-in user and one store that is
 * open all day. It writes the cart's store id through chooseStore, opens a landing with
 * openLanding, and then polls views with await until the landing's background loads fill them.
 * Every landing is recorded in landings so that stopServer can destroy it. stopServer then waits
 * for threads in app.order.location packages to finish before it stops the server.
 */
package com.meldelia.levelup.ui.ordering;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.screen.menulanding.view.MenuLandingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.dsl.ModuleKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.levelup.repository.IxleTraRepository;
import app.sdk.lib.ui.menu.PaymentSession;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * The menu landing of the "menu_landing_v2" menu flow: home's Menu button opens it, it shows the
 * cart's pickup store with its open hours, ready time and the user's past orders there, its view
 * menu button opens the menu, and a past order is put in the cart and reviewed; without a store
 * or address it asks for one, and a store that can't be loaded shows an error.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuLandingTest {

    /**
     * Menu given to every store in these tests: category 1 holds items 10 and 11. The past-order
     * test refers to item 11 by id, and the row then shows that item's name, Mocha.
     */
    private static final String MENU = "{\"categories\": [{\"id\": 1, \"name\": \"Coffee\","
            + " \"items\": [{\"id\": 10, \"name\": \"Latte\", \"price_amount\": {\"amount\": 450}},"
            + " {\"id\": 11, \"name\": \"Mocha\", \"price_amount\": {\"amount\": 500}}]}]}";

    private ApiServer server;
    /**
     * Token of the logged-in user; its user id ties past orders and addresses to that user on the
     * stub server.
     */
    private AccessToken token;
    /**
     * Id the stub server returned for the Downtown store; tests write it into the cart
     * configuration and expect it in the menu URL.
     */
    private long store;
    /**
     * Every controller opened through openLanding, kept so that teardown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<MenuLandingActivity>> landings = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        token = LoggedIn.ann(server);
        store = OrderingRoutes.addStore(server, "Downtown", "1 Main St", 42.35, -71.06, false,
                JsonParser.parseString(MENU).getAsJsonObject());
        // Hours from 00:00 to 23:59 make the store read as open at almost any time the test runs,
        // which the open-status assertion depends on.
        OrderingRoutes.setHours(server, store, "00:00", "23:59");
    }

    @After
    public void stopServer() throws Exception {
        // The landings close, and their loads end before the server stops.
        try {
            for (final ActivityController<MenuLandingActivity> landing : landings) {
                landing.pause().stop().destroy();
            }
            // Polls at most 400 times with a 50 ms sleep, about 20 seconds in all. Each pass idles
            // the main looper so callbacks that a load is waiting on can run. A load still alive
            // after that fails the test with its stack.
            for (int i = 0; i < 400 && loading() != null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            if (loading() != null) {
                throw new AssertionError("Still loading: " + Arrays.toString(loading()));
            }
        } finally {
            // In finally, so the server stops even when a landing fails to close or a load never
            // ends.
            server.stop();
        }
    }

    /** @return the stack of a thread running a landing load, or null when none runs. */
    private static StackTraceElement[] loading() {
        // Scans every live thread and returns the first stack with any frame from an
        // app.order.location class. Any thread in that package counts as a landing load, whoever
        // started it.
        return Thread.getAllStackTraces().values().stream().filter(stack ->
                Arrays.stream(stack).anyMatch(frame ->
                        frame.getClassName().startsWith("app.order.location.")))
                .findFirst().orElse(null);
    }

    private static void chooseStore(final long id) {
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", id);
        // Blocks on the first emission so the store id is saved before a landing opens and reads
        // the configuration.
        new IxleTraRepository(RuntimeEnvironment.getApplication()).updateConfiguration(values)
                .toBlocking().first();
    }

    private Activity openLanding(final Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // teardown, and the call returns the activity it just added.
        landings.add(Robolectric.buildActivity(MenuLandingActivity.class, intent).setup());
        return landings.get(landings.size() - 1).get();
    }

    private Activity openLanding() {
        return openLanding(new Intent("com.meldelia.levelup.ui.activity.MENU_LANDING")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Returns an empty string for a view that isn't visible, so an await on a text only matches
     * once the view is shown. The id must exist in the layout.
     */
    private static String text(final Activity activity, final int id) {
        final TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void homesMenuButtonOpensTheLandingWithTheStoreItsHoursAndTheMenu() throws Exception {
        chooseStore(store);
        // The app's menu flow is "menu_landing_v2".
        GlobalContextKt.loadKoinModules(ModuleKt.module(false, true, module -> {
            // Hand-built Koin definition; Kind.Factory makes a new PaymentSession on each request.
            // The true override flags here and on the module let it replace the app's own
            // PaymentSession definition.
            final BeanDefinition<PaymentSession> session = new BeanDefinition<>(null, null,
                    Reflection.getOrCreateKotlinClass(PaymentSession.class));
            session.setDefinition((scope, parameters) -> new PaymentSession(
                    () -> "menu_landing_v2", resId -> AnalyticsHelper.createIntent(
                    RuntimeEnvironment.getApplication(), resId)));
            session.setKind(Kind.Factory);
            module.declareDefinition(session, new Options(false, true));
            return Unit.INSTANCE;
        }));
        final Activity home = Robolectric.buildActivity(HomeActivity.class, new Intent(
                RuntimeEnvironment.getApplication().getString(R.string.levelup_activity_main))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        // Takes whatever home started during setup, so that the next started intent is the one
        // from the Menu button.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.levelup_menu_button).performClick();
        final Intent landingIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(home.getString(R.string.levelup_activity_menu_landing),
                landingIntent.getAction());

        // Robolectric records the started intent but does not launch it, so the landing is built
        // from that intent here.
        final Activity landing = openLanding(landingIntent);
        await(() -> text(landing, R.id.levelup_menu_landing_description).equals("Downtown"));
        assertEquals("Pick up at", text(landing, R.id.levelup_menu_landing_title));
        // The actual text is the failure message. startsWith allows extra text after the hours,
        // which are 00:00 and 23:59 shown in 12-hour form.
        assertTrue(text(landing, R.id.levelup_menu_landing_open_status),
                text(landing, R.id.levelup_menu_landing_open_status)
                        .startsWith("Open · 12:00 AM - 11:59 PM"));
        assertEquals("ASAP", text(landing, R.id.levelup_menu_landing_ready_time));

        landing.findViewById(R.id.levelup_menu_landing_view_menu).performClick();
        // Peeking leaves the intent in place, so the get below returns the same one.
        await(() -> shadowOf(landing).peekNextStartedActivity() != null);
        assertEquals(landing.getString(R.string.levelup_activity_order_ahead_menu),
                shadowOf(landing).getNextStartedActivity().getAction());
        // The view menu step saves the store's menu URL in the configuration; it ends with
        // /<store>/pickup_menu for the chosen store.
        assertTrue(new IxleTraRepository(RuntimeEnvironment.getApplication()).getConfiguration()
                .toBlocking().first().getMenuUrl().endsWith("/" + store + "/pickup_menu"));
    }

    @Test
    public void aPastOrderIsPutInTheCartAndReviewed() throws Exception {
        chooseStore(store);
        // One past order at the store with two of item 11, the Mocha.
        OrderingRoutes.addPastOrder(server, token.getUserId(), store,
                Collections.singletonMap(11L, 2));
        final Activity landing = openLanding();
        final ViewGroup pastOrders = landing.findViewById(R.id.levelup_menu_landing_past_orders);
        // Two rows expected: the "My orders" heading and the single past order.
        await(() -> pastOrders.getChildCount() == 2);
        assertEquals("My orders", ((TextView) pastOrders.getChildAt(0)).getText().toString());
        assertEquals("2 Mocha", ((TextView) pastOrders.getChildAt(1)).getText().toString());

        pastOrders.getChildAt(1).performClick();

        await(() -> shadowOf(landing).peekNextStartedActivity() != null);
        assertEquals(landing.getString(R.string.levelup_activity_review_order),
                shadowOf(landing).getNextStartedActivity().getAction());
        // The cart now holds the past order's line with its quantity of 2.
        assertEquals(2, new IxleTraRepository(RuntimeEnvironment.getApplication())
                .getCartItems().toBlocking().first().get(0).getQuantity());
    }

    @Test
    public void theLandingAsksForTheStoreOrAddressItLacksAndTakesTheAddressChosen() throws Exception {
        // No store has been chosen yet, so the landing asks for one.
        final Activity empty = openLanding();
        await(() -> text(empty, R.id.levelup_menu_landing_title).equals("To get started"));
        assertEquals("Choose a pickup location",
                text(empty, R.id.levelup_menu_landing_description));
        empty.findViewById(R.id.levelup_menu_landing_change).performClick();
        assertEquals(empty.getString(R.string.levelup_activity_order_ahead),
                shadowOf(empty).getNextStartedActivity().getAction());

        chooseStore(store);
        final Activity landing = openLanding();
        await(() -> text(landing, R.id.levelup_menu_landing_description).equals("Downtown"));
        landing.findViewById(R.id.levelup_menu_landing_fulfillment).performClick();
        // Idling lets the picker dialog show before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog()
                .findViewById(R.id.levelup_menu_landing_fulfillment_picker_delivery).performClick();
        await(() -> text(landing, R.id.levelup_menu_landing_description)
                .equals("Add a delivery address"));

        // The address chosen on the delivery address screen is the landing's, with the store
        // that delivers to it.
        landing.findViewById(R.id.levelup_menu_landing_change).performClick();
        // The address screen is started for a result, and that result is handed back to the
        // landing below.
        final ShadowActivity.IntentForResult search =
                shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(landing.getString(R.string.levelup_activity_delivery_address),
                search.intent.getAction());
        final long uptown = OrderingRoutes.addStore(server, "Uptown", "2 Elm St", 42.36, -71.06,
                true, JsonParser.parseString(MENU).getAsJsonObject());
        OrderingRoutes.setHours(server, uptown, "00:00", "23:59");
        // The new address is tied to the Uptown store, which the landing is expected to load once
        // the address is returned.
        final long address =
                OrderingRoutes.addAddress(server, token.getUserId(), "9 Elm St", uptown);
        final JSONObject json = new JSONObject().put("id", address)
                .put("street_address", "9 Elm St").put("address_type", "delivery");
        // The returned extra carries a user address built from the same JSON fields the app
        // parses.
        shadowOf(landing).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra(
                "com.meldelia.levelup.menulanding.extra.ADDRESS",
                new UserAddressJsonFactory().from(json)));
        await(() -> text(landing, R.id.levelup_menu_landing_description).equals("9 Elm St"));
        // The view menu button appears only after the delivering store has loaded.
        await(() -> landing.findViewById(R.id.levelup_menu_landing_view_menu).getVisibility()
                == View.VISIBLE);
    }

    @Test
    public void anUnknownStoreShowsAnErrorToRetry() throws Exception {
        // An id under which no store was added to the stub server.
        chooseStore(999_999L);
        final Activity unknown = openLanding();
        await(() -> text(unknown, R.id.levelup_menu_landing_message)
                .equals("Something went wrong."));
        assertEquals(View.VISIBLE,
                unknown.findViewById(R.id.levelup_menu_landing_retry).getVisibility());
    }
}
