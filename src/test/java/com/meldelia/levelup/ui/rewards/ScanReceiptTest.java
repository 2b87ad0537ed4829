/*
 * Drives the receipt scan screen through a full receipt: simulated camera capture, date and time
 * dialogs, order id and amounts. Two outcomes are checked. Valid amounts produce one scan stored
 * on the stub server with the photo's byte count and start the confirmation screen. A total not
 * above the subtotal sets an error on the total field, and no scan is stored. photographReceipt
 * builds and fills the screen for both tests, and waitFor is their shared poll that asserts when
 * it times out.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ScanReceiptActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * Missed points by receipt: the camera's photo is uploaded to the URL the server hands out, and
 * the receipt (order number, date and time, amounts) is sent with it; the server keeps it and the
 * confirmation opens. A total that is not above the subtotal stops at the total's error.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanReceiptTest {

    /**
     * The bytes the simulated camera writes. Their length is later compared with what the server
     * recorded.
     */
    private static final byte[] PHOTO = "a photo of the receipt".getBytes();

    /**
     * Replaced before each test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times at 50 ms and drains the main looper each time. The final assertion
     * turns a timeout into a clear failure.
     */
    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen for a location, takes the photo and fills in the receipt. */
    private static ScanReceiptActivity photographReceipt(final String subtotal, final String total)
            throws Exception {
        // Location 3 is checked later as the scan's location_id.
        final Location location = new LocationJsonFactory().from(
                new JSONObject("{\"location\":{\"id\":3,\"name\":\"Main Street\"}}"));
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_scan_receipt));
        ScanReceiptActivity.Companion.putReceiptExtras(intent, location, "I forgot my phone");
        // The permissions are granted before the activity is built, so the capture button can go
        // straight to the camera intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ScanReceiptActivity activity =
                Robolectric.buildActivity(ScanReceiptActivity.class, intent).setup().get();

        // The camera is a device: it writes the photo where the screen asked and answers OK.
        activity.findViewById(R.id.levelup_scan_receipt_capture_button).performClick();
        final ShadowActivity shadow = Shadows.shadowOf(activity);
        // Takes the camera intent from the started-for-result queue so the same intent can be
        // answered below.
        final Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        final Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Reading the output URI the screen chose now yields PHOTO, as if the camera had written
        // it.
        Shadows.shadowOf(activity.getContentResolver())
                .registerInputStream(output, new ByteArrayInputStream(PHOTO));
        // The result data is null, so the screen must read the photo from its own output URI.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        final TextView capture = activity.findViewById(R.id.levelup_scan_receipt_capture_text);
        final String taken = activity.getString(R.string.levelup_scan_receipt_photo_taken);
        waitFor(() -> taken.contentEquals(capture.getText()));

        activity.findViewById(R.id.levelup_scan_receipt_date_time_text).performClick();
        // Each positive click confirms one dialog. The drain lets the time dialog appear after the
        // date dialog.
        for (int dialog = 0; dialog < 2; dialog++) { // the date, then the time
            ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        ((EditText) activity.findViewById(R.id.levelup_scan_receipt_order_id_text)).setText("a123");
        ((EditText) activity.findViewById(R.id.levelup_scan_receipt_transaction_subtotal))
                .setText(subtotal);
        ((EditText) activity.findViewById(R.id.levelup_scan_receipt_transaction_total))
                .setText(total);
        // Submit is enabled only once the photo, date and time, order id and both amounts are in
        // place.
        assertTrue(activity.findViewById(R.id.levelup_scan_receipt_submit_button).isEnabled());
        return activity;
    }

    @Test
    public void receiptWithItsPhotoIsSentAndConfirmed() throws Exception {
        final ScanReceiptActivity activity = photographReceipt("1000", "1250");
        // Typed as 1250, the total field shows $12.50, so it formats the digits as cents.
        assertEquals("$12.50", ((EditText) activity.findViewById(
                R.id.levelup_scan_receipt_transaction_total)).getText().toString());
        activity.findViewById(R.id.levelup_scan_receipt_submit_button).performClick();

        final String confirmation = activity.getString(
                R.string.levelup_activity_scan_receipt_confirmation);
        final ShadowActivity shadow = Shadows.shadowOf(activity);
        // The poll peeks rather than takes, so the condition can be checked again on every pass
        // without using up the intent.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null
                && confirmation.equals(shadow.peekNextStartedActivityForResult().intent.getAction()));
        final List<JsonObject> scans = RewardsRoutes.of(server).receiptScansOf("ann@example.com");
        assertEquals(1, scans.size());
        // "a123" was typed, so the order id is upper-cased before it is sent.
        assertEquals("A123", scans.get(0).get("check_identifier").getAsString());
        assertEquals(1000, scans.get(0).get("subtotal_amount").getAsInt());
        assertEquals(3, scans.get(0).get("location_id").getAsInt());
        // A matching byte count shows the whole photo reached the upload URL.
        assertEquals(PHOTO.length, scans.get(0).get("image_bytes").getAsInt());
    }

    @Test
    public void totalNotAboveTheSubtotalShowsTheTotalsErrorAndSendsNothing() throws Exception {
        // The subtotal 1250 is above the total 1000, so validation must reject it.
        final ScanReceiptActivity activity = photographReceipt("1250", "1000");
        activity.findViewById(R.id.levelup_scan_receipt_submit_button).performClick();
        // A single drain is enough because the check fails before any request is made.
        ShadowLooper.idleMainLooper();

        // String.valueOf turns a missing error into "null", so the assertion fails instead of
        // throwing.
        assertEquals(activity.getString(R.string.levelup_scan_receipt_total_error),
                String.valueOf(((EditText) activity.findViewById(
                        R.id.levelup_scan_receipt_transaction_total)).getError()));
        assertEquals(0, RewardsRoutes.of(server).receiptScansOf("ann@example.com").size());
    }
}
