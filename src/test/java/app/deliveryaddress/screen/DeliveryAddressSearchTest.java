package app.deliveryaddress.screen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** The address search screen: the saved addresses are listed and a tapped one is returned. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressSearchTest {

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
        final long userId = LoggedIn.ann(server).getUserId();
        final JsonObject home = new JsonObject();
        home.addProperty("street_address", "1 Main St");
        home.addProperty("locality", "Boston");
        home.addProperty("region", "MA");
        home.addProperty("postal_code", "02110");
        server.addUserAddress(userId, home);

        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(DeliveryAddressActivity.class, intent)
                .setup().get();
        final RecyclerView list = activity.findViewById(
                R.id.levelup_fragment_select_delivery_address_addresses_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        final UserAddress chosen = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.meldelia.levelup.menulanding.extra.ADDRESS");
        assertEquals("1 Main St", chosen.getStreetAddress());
    }

    @Test
    public void aFailedRefreshShowsAMessageWhoseRetryLoadsTheAddresses() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_delivery_address))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(DeliveryAddressActivity.class, intent)
                .setup().get();
        final TextView message = activity.findViewById(R.id.levelup_embedded_message_text);
        for (int i = 0; i < 100 && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Something went wrong.", message.getText().toString());

        LoggedIn.ann(server);
        activity.findViewById(R.id.levelup_embedded_message_button).performClick();
        for (int i = 0; i < 100 && message.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, message.getVisibility());
    }
}
