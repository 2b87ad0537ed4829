package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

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
 * A connected app asks for permissions: the request is made with POST permissions_requests, the
 * app is shown (GET v15 apps/id) and the user's answer is sent with PUT v15 permissions_requests.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        server.addConnectedApp(7, "Coffee Club");
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity open(final String appId) {
        final Uri uri = Uri.parse("levelup://authorization?app_id=" + appId
                + "&permission=read_user_basic_info");
        final Intent intent = UserPermissionsRequestActivity.createIntent(
                RuntimeEnvironment.getApplication(), uri, "com.example.coffee");
        return Robolectric.buildActivity(UserPermissionsRequestActivity.class, intent).setup().get();
    }

    private static void await(final java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void acceptedRequestIsSentAndTheScreenReturnsOk() throws Exception {
        final Activity activity = open("7");
        await(() -> activity.findViewById(R.id.levelup_connected_apps_permissions_description) != null
                && ((TextView) activity.findViewById(
                        R.id.levelup_connected_apps_permissions_description)).length() > 0);
        activity.findViewById(android.R.id.button1).performClick();
        await(activity::isFinishing);

        assertEquals("accepted", server.permissionsRequestState(1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void negativeAppIdIsRefused() {
        final Activity activity = open("-3");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(server.permissionsRequestState(1));
    }
}
