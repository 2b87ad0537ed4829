/*
 * Drives the delivery address screen under Robolectric against a local ApiServer that is started
 * before each test and stopped after it. Each test opens DeliveryAddressActivity by the action
 * string from resources, restricted to the app's package. Loads finish off the main thread and
 * post back, so the helpers poll: sleep 50 ms and idle the main looper, up to 100 times (about 5
 * seconds). Outcomes are read from the activity's result code and its ADDRESS extra, and from the
 * addresses the server holds for the user.
 */
package app.deliveryaddress.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.UserAddress;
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

import app.deliveryaddress.item.GoogleAttributionHolder;
import app.provider.LevelUpContentProvider;
import com.meldelia.levelup.ui.screen.deliveryaddress.view.select.SelectDeliveryAddressFragment;
import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressViewModel;
import java.util.concurrent.CountDownLatch;
import stubs.api.ApiServer;

/**
 * The address search screen: the saved addresses are listed and a tapped one is returned; a
 * searched text lists the matching places, and a tapped place is saved as a new address.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressSearchTest {

    /**
     * A new server per test, so no user, address or place carries over between tests.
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
    public void aSavedAddressTappedIsReturned() throws Exception {
        // The user logs in with exactly one saved address, which is why the list is expected to
        // have one row.
        LoggedIn.annWithAddress(server, "1 Main St", "Boston", "MA", "02110");

        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(DeliveryAddressActivity.class, intent)
                .setup().get();
        final RecyclerView list = activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_addresses_list);
        awaitRows(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes it create and bind rows; without a layout pass
        // there is no holder at position 0 to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling runs the work the click posted, so the result is set before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        final UserAddress chosen = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.meldelia.levelup.menulanding.extra.ADDRESS");
        assertEquals("1 Main St", chosen.getStreetAddress());
    }

    @Test
    public void aSearchedPlaceTappedIsSavedAndReturned() throws Exception {
        // The user starts with no saved addresses, so the address saved below is the server's only
        // one, at index 0.
        final long userId = LoggedIn.ann(server).getUserId();
        server.addPlace("1 Main St", "Boston", "MA", "02110", 42.36, -71.06);
        server.addPlace("9 Elm St", "Cambridge", "MA", "02139", 42.37, -71.11);
        final Activity activity = open();

        ((EditText) activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_query_edittext)).setText("main st");
        final RecyclerView places = activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_places_list);
        awaitRows(places);
        // Two rows: the one place the query matches, and an attribution row that the next
        // assertions expect last.
        assertEquals(2, places.getAdapter().getItemCount());
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        assertEquals("1 Main St, Boston, MA 02110", ((TextView) places.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.levelup_select_delivery_place_text)).getText().toString());
        assertTrue(places.findViewHolderForAdapterPosition(1) instanceof GoogleAttributionHolder);

        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a place opens the edit form, whose title is the place's formatted address.
        final TextView title = waitFor(activity, R.id.levelup_fragment_edit_delivery_address_title);
        assertEquals("1 Main St, Boston, MA 02110", title.getText().toString());
        ((EditText) activity.findViewById(R.id.levelup_fragment_edit_delivery_address_unit))
                .setText("Apt 2");
        activity.findViewById(R.id.levelup_fragment_edit_delivery_address_save).performClick();
        // Saving goes through the server; the loop waits until the activity is finishing, for at
        // most about 5 seconds.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        final UserAddress saved = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.meldelia.levelup.menulanding.extra.ADDRESS");
        // The typed unit is stored as the extended address; the other parts come from the place.
        assertEquals("1 Main St|Apt 2|Boston|MA|02110", saved.getStreetAddress() + "|"
                + saved.getExtendedAddress() + "|" + saved.getLocality() + "|" + saved.getRegion()
                + "|" + saved.getPostalCode());
        assertEquals(saved.getId(), server.userAddresses(userId).get(0).get("id").getAsLong());
    }

    @Test
    public void aPlaceWithoutPostalCodeIsNotSavedAndASavedOneIsDeletedAfterAsking() throws Exception {
        // The user already has one address, and the only place added has an empty postal code.
        final long userId =
                LoggedIn.annWithAddress(server, "9 Elm St", "Cambridge", "MA", "02139");
        server.addPlace("1 Main St", "Boston", "MA", "", 42.36, -71.06);
        final Activity activity = open();

        ((EditText) activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_query_edittext)).setText("main");
        final RecyclerView places = activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_places_list);
        awaitRows(places);
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Saving a place without a postal code shows the form error in a dialog, and the server
        // still holds only the earlier address.
        waitFor(activity, R.id.levelup_fragment_edit_delivery_address_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.levelup_delivery_selection_address_edit_delivery_form_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, server.userAddresses(userId).size());

        ShadowDialog.getLatestDialog().dismiss();
        // Going back and clearing the query shows the saved addresses list again.
        activity.onBackPressed();
        ((EditText) activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_query_edittext)).setText("");
        final RecyclerView list = waitFor(activity, R.id.levelup_fragment_select_delivery_address_addresses_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The row's edit button opens the form for that address; deleting asks for confirmation,
        // which the positive button gives.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.levelup_select_delivery_address_edit)
                .performClick();
        waitFor(activity, R.id.levelup_fragment_edit_delivery_address_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete is sent to the server; the loop waits until the user's list there is empty.
        for (int i = 0; i < 100 && !server.userAddresses(userId).isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.userAddresses(userId).isEmpty());
        // After the delete the search screen is shown again.
        assertTrue(waitFor(activity, R.id.levelup_fragment_select_delivery_address_query_edittext).isShown());
    }

    @Test
    public void theSavedAddressesLoadedAfterASearchLeaveThePlacesShown() throws Exception {
        LoggedIn.annWithAddress(server, "9 Elm St", "Cambridge", "MA", "02139");
        server.addPlace("1 Main St", "Boston", "MA", "02110", 42.36, -71.06);
        // held is counted down once the transaction below has begun; release is what lets it end.
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final Activity activity;
        // The saved addresses' answer waits on the server, then their storing on a transaction,
        // so they are loaded only after the search has shown its places.
        synchronized (server) {
            // held is awaited before leaving the lock, so the transaction already blocks the
            // storing of addresses by the time the server can answer.
            activity = open();
            new Thread(() -> LevelUpContentProvider.runInTransaction(
                    RuntimeEnvironment.getApplication(), () -> {
                        held.countDown();
                        try {
                            release.await();
                        } catch (final InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                    })).start();
            held.await();
        }
        ((EditText) activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_query_edittext)).setText("main st");
        final RecyclerView places = activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_places_list);
        awaitRows(places);
        // The view model is read so the loop below can see when addressesState is first set.
        final SelectDeliveryAddressViewModel viewModel = SelectDeliveryAddressFragment.viewModelOf(
                (SelectDeliveryAddressFragment) ((androidx.fragment.app.FragmentActivity) activity)
                        .getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof SelectDeliveryAddressFragment).findFirst().get());

        // Ending the transaction lets the saved addresses be stored; once addressesState is set,
        // an extra sleep and an idle deliver that state to the views.
        release.countDown();
        for (int i = 0; i < 100 && viewModel.addressesState == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();

        // The places stay visible with both rows after the saved addresses arrive, so the late
        // load did not replace the search results.
        assertEquals(View.VISIBLE, activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_places_layout).getVisibility());
        assertEquals(2, places.getAdapter().getItemCount());
    }

    /** Waits until the list has rows. */
    private static void awaitRows(final RecyclerView list) throws Exception {
        // Stops once the adapter has rows or after 100 tries; it never fails by itself, so the
        // caller's assertions do.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits until the view of the id is shown. */
    private static <T extends View> T waitFor(final Activity activity, final int id) throws Exception {
        // After 100 tries the view is returned anyway, possibly hidden or null, and the caller's
        // next call or assertion then fails.
        for (int i = 0; i < 100 && (activity.findViewById(id) == null
                || !activity.findViewById(id).isShown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity.findViewById(id);
    }

    /**
     * Opens the screen the same way the first test does inline.
     */
    private static Activity open() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(DeliveryAddressActivity.class, intent).setup().get();
    }

    @Test
    public void aFailedRefreshShowsAMessageWhoseRetryLoadsTheAddresses() throws Exception {
        // Nobody is logged in here, so the screen's first load fails and shows the message.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(DeliveryAddressActivity.class, intent)
                .setup().get();
        final TextView message = activity.findViewById(R.id.levelup_embedded_message_text);
        // Waits for the message to become visible before checking its text.
        for (int i = 0; i < 100 && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Something went wrong.", message.getText().toString());

        // Logging in now lets the retry's request succeed, which hides the message.
        LoggedIn.ann(server);
        activity.findViewById(R.id.levelup_embedded_message_button).performClick();
        for (int i = 0; i < 100 && message.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, message.getVisibility());
    }
}
