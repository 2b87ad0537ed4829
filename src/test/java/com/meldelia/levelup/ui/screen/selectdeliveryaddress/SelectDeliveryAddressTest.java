/*
 * Opens the select-delivery-address screen under Robolectric against a fresh stub API server per
 * test. The first test logs in a user with one saved address. It polls until the list fills from
 * the server, taps the row and reads the UserAddress returned in the result intent. The second
 * test recreates the activity and counts its picker fragments.
 */
package com.meldelia.levelup.ui.screen.selectdeliveryaddress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Saved delivery addresses: the list comes from the server and a tapped one is returned. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeliveryAddressTest {

    /**
     * Started before and stopped after every test.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theSavedAddressesAreListedAndTheTappedOneReturned() throws Exception {
        // Exactly one saved address, so the list is expected to hold one row.
        LoggedIn.annWithAddress(server, "1 Main St", "Boston", "MA", "02110");

        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_select_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(SelectDeliveryAddressActivity.class,
                intent).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // Polls up to 100 times at 50 ms, about five seconds. Each round sleeps so the request can
        // finish, then idles the main looper so its result reaches the list. The loop stops at the
        // first row; if none arrive, the count check below fails with 0.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getCount());

        // The adapter builds a row view for position 0, and it is passed as the clicked view with
        // row id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Runs work the click posted to the main looper before the result is read.
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The extra name must match the one the screen writes its chosen address under.
        final UserAddress chosen = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.meldelia.levelup.menulanding.extra.ADDRESS");
        assertEquals("1 Main St", chosen.getStreetAddress());
    }

    @Test
    public void aRecreatedScreenKeepsOnePicker() throws Exception {
        // Only the fragment count is checked, so a plain login without addresses is enough.
        LoggedIn.ann(server);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_select_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final ActivityController<SelectDeliveryAddressActivity> controller =
                Robolectric.buildActivity(SelectDeliveryAddressActivity.class, intent).setup();
        // Recreation destroys the activity and builds a new one that restores its saved fragments.
        // If the picker were added again unconditionally on create, two would be found.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        final AppCompatActivity activity = controller.get();
        // Only picker fragments are counted; other fragments the activity holds are ignored.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectDeliveryAddressActivity.IxleTraDeliveryAddressPickerFragmentImpl)
                .count());
    }
}
