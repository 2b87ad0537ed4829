/*
 * Tests that a pending permissions request reaches the request screen and behaves as its state
 * says. Each test gets a fresh ApiServer holding connected app 7. The first test logs Ann in, adds
 * a card and a pending request, lets the pay screen find the request, then drives the request
 * screen and rejects it. The second builds an already accepted request and opens the request
 * screen directly through open. Waits idle the main looper in 50 ms steps with a bounded number of
 * tries.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.ui.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * An app's pending permissions request, as the pay screen finds it among the server's pending
 * requests: the request screen shows it and the user's rejection is sent; a request that is no
 * longer pending is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingPermissionsRequestTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // App id 7 matches the app id passed to addPermissionsRequest in both tests.
        server.addConnectedApp(7, "Coffee Club");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the request screen from a raw request object. The object is wrapped under the
     * permissions_request key, parsed with PermissionsRequestJsonFactory and passed as the
     * screen's parcelable extra, so edits made to the object before this call reach the screen.
     */
    private static Activity open(final JsonObject request) throws Exception {
        final JsonObject wrapped = new JsonObject();
        wrapped.add("permissions_request", request);
        final PermissionsRequest parsed = new PermissionsRequestJsonFactory().from(wrapped.toString());
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                PermissionsRequestActivity.class)
                .putExtra(PermissionsRequestActivity.permissionsRequestExtra, parsed);
        return Robolectric.buildActivity(PermissionsRequestActivity.class, intent).setup().get();
    }

    @Test
    public void pendingRequestIsShownAndItsRejectionSent() throws Exception {
        LoggedIn.ann(server);
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        server.addPermissionsRequest("ann@example.com", 7, "read_user_basic_info");
        // The pay screen asks the server for the user's pending requests and opens the first.
        final Activity pay = Robolectric.buildActivity(LevelUpCodeActivity.class, new Intent(
                RuntimeEnvironment.getApplication().getString(R.string.levelup_activity_code))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        // A one-element array lets the lambda passed to await record the intent it finds.
        final Intent[] next = {null};
        await(() -> {
            // Other started activities are taken and dropped; only an intent whose component is
            // PermissionsRequestActivity ends the wait.
            final Intent started = shadowOf(pay).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent()
                    .getClassName().equals(PermissionsRequestActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        final Activity activity =
                Robolectric.buildActivity(PermissionsRequestActivity.class, next[0]).setup().get();
        // Waits at most 100 times 50 ms, about 5 seconds, for the description text to be filled,
        // the sign that the request has loaded. The instanceof check also covers the view not
        // being there yet.
        for (int i = 0; i < 100 && !(activity.findViewById(
                R.id.levelup_connected_apps_permissions_description) instanceof TextView
                && ((TextView) activity.findViewById(
                        R.id.levelup_connected_apps_permissions_description)).length() > 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // button2 is the dialog's negative button, so this is the rejection; the next loop waits
        // for the screen to finish once the answer is sent.
        activity.findViewById(android.R.id.button2).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The single request added in this test is looked up by id 1.
        assertEquals("rejected", server.permissionsRequestState(1));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void answeredRequestIsNotShown() throws Exception {
        server.signUp("ann@example.com", "secret1", "Ann");
        final JsonObject request = server.addPermissionsRequest("ann@example.com", 7,
                "read_user_basic_info");
        // The state is set on the object before open parses it, so the screen receives a request
        // that is no longer pending.
        request.addProperty("state", "accepted");
        final Activity activity = open(request);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
