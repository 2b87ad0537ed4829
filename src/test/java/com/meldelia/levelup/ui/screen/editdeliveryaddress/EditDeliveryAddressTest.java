/*
 * Tests the add and edit delivery address screen against a stub server, with a logged-in user.
 * open() builds the screen, in create mode or filled from a given address, and type() fills its
 * fields. waitToFinish() polls until the screen finishes after its server call. The tests cover
 * saving a new address and returning it as the result, flagging blank required fields without
 * contacting the server, and deleting only after a confirmation dialog is accepted.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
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

import stubs.api.ApiServer;

/** Delivery addresses: add, check and delete a saved address on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditDeliveryAddressTest {

    private ApiServer server;
    /**
     * This is the logged-in user's id, used to read the addresses the server has stored for that
     * user.
     */
    private long userId;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        userId = LoggedIn.ann(server).getUserId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A null address opens the screen in create mode. A given address is put in the intent's
     * extras so the screen opens to edit it.
     */
    private Activity open(final UserAddress address) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_add_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (address != null) {
            EditDeliveryAddressActivity.Companion.putUserAddress(intent, address);
        }
        return Robolectric.buildActivity(EditDeliveryAddressActivity.class, intent).setup().get();
    }

    private static void type(final Activity activity, final int id, final String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls up to 100 times with 50 ms between tries, about 5 s, and returns quietly on timeout.
     * The assertions that follow then report the failure.
     */
    private static void waitToFinish(final Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aNewAddressIsSavedAndReturned() throws Exception {
        final Activity activity = open(null);
        type(activity, R.id.levelup_delivery_address_street_address, "1 Main St");
        type(activity, R.id.levelup_delivery_address_locality, "Boston");
        type(activity, R.id.levelup_delivery_address_region, "MA");
        // The postal code is a string, so its leading zero is kept.
        type(activity, R.id.levelup_delivery_address_postal_code, "02110");
        activity.findViewById(R.id.levelup_delivery_address_create).performClick();
        waitToFinish(activity);

        // Exactly one address must be stored, which shows the create button sent a single request.
        assertEquals(1, server.userAddresses(userId).size());
        assertEquals("1 Main St", server.userAddresses(userId).get(0).get("street_address").getAsString());
        // The saved address comes back to the caller as a parcelable in the result intent, as well
        // as being stored on the server.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        final UserAddress returned = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra(EditDeliveryAddressActivity.Companion.getUserAddressKey());
        assertEquals("Boston", returned.getLocality());
    }

    @Test
    public void blankRequiredFieldsAreFlaggedAndNothingIsSent() {
        final Activity activity = open(null);
        type(activity, R.id.levelup_delivery_address_street_address, "1 Main St");
        // Only the street is filled, so locality and postal code are left blank.
        activity.findViewById(R.id.levelup_delivery_address_create).performClick();
        // Idling lets the validation errors post before they are read.
        ShadowLooper.idleMainLooper();

        final String blank = activity.getString(R.string.levelup_global_error_field_cannot_be_blank);
        assertEquals(blank, ((EditText) activity.findViewById(
                R.id.levelup_delivery_address_locality)).getError().toString());
        assertEquals(blank, ((EditText) activity.findViewById(
                R.id.levelup_delivery_address_postal_code)).getError().toString());
        // The street field, which was filled, must carry no error.
        assertEquals(null, ((EditText) activity.findViewById(
                R.id.levelup_delivery_address_street_address)).getError());
        // An empty list on the server proves that a failed validation sends nothing.
        assertTrue(server.userAddresses(userId).isEmpty());
    }

    @Test
    public void deletingAsksFirstThenRemovesTheAddress() throws Exception {
        final JsonObject sent = new JsonObject();
        sent.addProperty("street_address", "2 Elm St");
        sent.addProperty("locality", "Boston");
        sent.addProperty("region", "MA");
        sent.addProperty("postal_code", "02111");
        // The address is stored on the server first, then parsed from the JSON the server
        // returned, so the screen edits the record the server holds.
        final UserAddress address = new UserAddressJsonFactory().from(
                server.addUserAddress(userId, sent).toString());

        final Activity activity = open(address);
        // Opening the screen with an address fills its fields from that address.
        assertEquals("2 Elm St", ((EditText) activity.findViewById(
                R.id.levelup_delivery_address_street_address)).getText().toString());
        activity.findViewById(R.id.levelup_delivery_address_delete).performClick();
        final Dialog confirm = ShadowDialog.getLatestDialog();
        // The address is still stored while the dialog is showing, because deleting waits for the
        // positive button.
        assertEquals(1, server.userAddresses(userId).size());
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToFinish(activity);

        assertTrue(server.userAddresses(userId).isEmpty());
        // A finished delete also reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
