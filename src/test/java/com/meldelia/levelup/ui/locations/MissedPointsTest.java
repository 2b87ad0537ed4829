/*
 * A Robolectric test of the missed points flow across three activities, run against a stub API
 * server with a logged-in user, a placed device and one location. Robolectric records started
 * intents without launching them. The test therefore builds each next activity from the intent the
 * previous one started for result, then feeds results back in reverse order to close the chain.
 * App attributes set on the server make the FAQ show a single question routed to missed points.
 */
package com.meldelia.levelup.ui.locations;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.ui.DeviceMap;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.DeviceLocation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.FaqLandingActivity;
import com.meldelia.levelup.ui.activity.MissedPointsActivity;
import com.meldelia.levelup.ui.activity.ReceiptMapActivity;
import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;
import stubs.api.RewardsRoutes;

/**
 * Missed points: the FAQ's missed points question opens the missed points screen; its next
 * button opens the receipt map, where the store the receipt is from is picked to scan the
 * receipt; a scanned receipt closes the map and the missed points screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMap.class)
public class MissedPointsTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        DeviceLocation.placeAt(LocationManager.NETWORK_PROVIDER, 42.35, -71.06);
        // The single location; the receipt map lists it first and the scan intent carries it.
        LocationsRoutes.addLocation(1, "Cafe", "Downtown", "1 Main St", "", 42.36, -71.06);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theReceiptsStoreIsPickedOnTheMapAndTheScanClosesTheFlow() throws Exception {
        // The first sorting question's text and its destination come from app attributes; the
        // destination missed_points routes the question to the missed points screen.
        RewardsRoutes.of(server).setAppAttribute("sorting_question_1", "I missed points");
        RewardsRoutes.of(server).setAppAttribute("sorting_question_1_destination", "missed_points");
        final Application app = RuntimeEnvironment.getApplication();
        final Activity faq = Robolectric.buildActivity(FaqLandingActivity.class,
                new Intent(app.getString(R.string.levelup_activity_support))
                        .setPackage(app.getPackageName())).setup().get();
        final RecyclerView questions = faq.findViewById(R.id.levelup_faq_recycler_view);
        // Only the first sorting question is set, so exactly one row is expected.
        await(() -> questions.getChildCount() == 1);
        questions.getChildAt(0).performClick();
        // Taking the started-for-result intent consumes it; this same Intent object is later
        // handed back to the FAQ's child through receiveResult.
        final Intent missed = shadowOf(faq).getNextStartedActivityForResult().intent;
        assertEquals(app.getString(R.string.levelup_activity_missed_points), missed.getAction());

        final MissedPointsActivity points = Robolectric.buildActivity(MissedPointsActivity.class,
                missed).setup().get();
        ((EditText) points.findViewById(R.id.levelup_faq_missed_points_text)).setText("120");
        // The points typed, 120, travel on to the scan intent as an extra.
        points.findViewById(R.id.levelup_faq_missed_points_next_button).performClick();
        final Intent map = shadowOf(points).getNextStartedActivityForResult().intent;
        assertEquals(app.getString(R.string.levelup_activity_receipt_map), map.getAction());

        // Built from a copy of the started intent; map itself is kept to pass back to the missed
        // points screen.
        final ReceiptMapActivity receiptMap = Robolectric.buildActivity(ReceiptMapActivity.class,
                new Intent(map)).setup().get();
        await(() -> {
            final RecyclerView list = receiptMap.findViewById(R.id.levelup_locations_map_recycler_view);
            return list != null && list.getChildCount() >= 1;
        });
        final RecyclerView list = receiptMap.findViewById(R.id.levelup_locations_map_recycler_view);
        list.getChildAt(0).performClick();
        // Peeking waits for the scan to start without consuming it, so the get that follows still
        // finds it.
        await(() -> shadowOf(receiptMap).peekNextStartedActivityForResult() != null);
        final Intent scan = shadowOf(receiptMap).getNextStartedActivityForResult().intent;
        assertEquals(app.getString(R.string.levelup_activity_scan_receipt), scan.getAction());
        // The extra holds the typed text unchanged, and the location extra is the Downtown row
        // that was tapped.
        assertEquals("120", scan.getStringExtra(ReceiptMapActivity.missedPointsExtra));
        assertEquals("Downtown", ((com.meldelia.levelup.core.model.Location) scan.getParcelableExtra(
                ScanReceiptActivity.Companion.getLocationKey())).getName());

        // The scan went through: the map and the missed points screen close with it.
        shadowOf(receiptMap).receiveResult(scan, Activity.RESULT_OK, null);
        // Robolectric matches each result to its request through the intent started for result,
        // which is why scan and map are passed back. A successful scan finishes the receipt map,
        // and the map's success in turn finishes the missed points screen.
        assertTrue(receiptMap.isFinishing());
        shadowOf(points).receiveResult(map, Activity.RESULT_OK, null);
        assertTrue(points.isFinishing());
    }
}
