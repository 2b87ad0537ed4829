package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.service.ContentProviderService;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderActivity;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.Predicate;

import app.ixletra.destination.Destination;
import app.levelup.repository.IxleTraRepository;
import stubs.api.ApiServer;
import stubs.api.OrderingRoutes;

/**
 * Process order: the cart's order (with the special instructions typed on review) is posted,
 * the store is asked to take it, its completion URL is polled until the order is completed, and
 * the completed-order screen opens with the cart reset;
 * an order the server refuses goes back to review with its message. The processing messages keep
 * posting delayed messages, so the main looper is driven a bounded time at a go.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessOrderTest {

    private ApiServer server;

    private IxleTraRepository repository;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        repository = LoggedIn.annWithLattes(server, 900, 2);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                != null) {
            // Screens an earlier test started.
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void atStore(final long storeId) {
        final ContentValues values = new ContentValues();
        values.put("cart_location_id", storeId);
        repository.updateConfiguration(values).toBlocking().first();
    }

    /**
     * Opens process order as its action's intent starts it, without the looper's idling that
     * making it visible brings.
     */
    private static ActivityController<ProcessOrderActivity> open(final Intent intent) {
        return Robolectric.buildActivity(ProcessOrderActivity.class, intent).create().start()
                .postCreate(null).resume();
    }

    /**
     * Runs the main looper's tasks a bounded number at a go, as the processing messages' animations
     * never let it settle, until a screen matching the test is started.
     */
    private static Intent awaitStarted(final Predicate<Intent> expected) throws Exception {
        final ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            Intent next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null) {
                if (expected.test(next)) {
                    return next;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no such screen was started");
    }

    @Test
    public void theReviewedOrderIsPlacedAndTheCompletedOrderShown() throws Exception {
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        atStore(OrderingRoutes.addStore(server, "Main St Cafe", "1 Main St", 42.0, -71.0, false,
                JsonParser.parseString("{\"categories\":[{\"items\":[{\"id\":11,"
                        + "\"name\":\"Latte\",\"price_amount\":{\"amount\":450}}]}]}")
                        .getAsJsonObject()));
        final Activity review = Robolectric.buildActivity(ReviewOrderActivity.class, new Intent(
                RuntimeEnvironment.getApplication().getString(R.string.levelup_activity_review_order))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        final Button submit =
                review.findViewById(R.id.levelup_order_ahead_review_order_submit_button);
        for (int i = 0; i < 100 && !submit.getText().toString().contains("$10.91"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The special instructions typed are kept for the order.
        final ViewGroup list = review.findViewById(R.id.levelup_order_ahead_review_order_recycler);
        EditText instructions = null;
        for (int i = 0; i < 100 && instructions == null; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 3000);
            instructions = list.findViewById(
                    R.id.levelup_order_ahead_review_order_special_instructions_text);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        instructions.setText("No foam");
        for (int i = 0; i < 100 && !"No foam".equals(
                repository.getConfiguration().toBlocking().first().getSpecialInstructions()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        submit.performClick();
        final Intent process = awaitStarted(intent -> review.getString(
                R.string.levelup_activity_process_order).equals(intent.getAction()));

        final ActivityController<ProcessOrderActivity> processing = open(process);
        final Intent completed = awaitStarted(intent -> review.getString(
                R.string.levelup_activity_completed_order).equals(intent.getAction()));
        // The order placed carries the instructions.
        assertEquals("No foam", ((Destination.CachedOrder) completed.getParcelableExtra(
                CompletedOrderActivity.completedOrderExtra)).completedOrder.getInstructions());
        // The next screen covers it, and its processing messages stop.
        processing.pause().stop();

        // The cart is emptied by the content provider service the reset hands it to.
        final Intent reset = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService();
        assertEquals(ContentProviderService.class.getName(), reset.getComponent().getClassName());
        Robolectric.buildIntentService(ContentProviderService.class, reset).create()
                .handleIntent();
        assertTrue(repository.getCartItems().toBlocking().first().isEmpty());
    }

    @Test
    public void anOrderTheServerRefusesGoesBackToReviewWithItsMessage() throws Exception {
        atStore(999);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_process_order))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(ProcessOrderActivity.launchSourceExtra, ProcessOrderStep.ORDER_AHEAD);
        final Activity activity = open(intent).get();
        final Intent back = awaitStarted(next -> activity.getString(
                R.string.levelup_activity_review_order).equals(next.getAction()));
        assertTrue(back.getExtras().toString().contains("This location does not take orders ahead."));
        assertTrue(activity.isFinishing());
    }
}
