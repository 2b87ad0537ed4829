package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.exported.PermissionsRequestPublicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * A connected app asks for permissions through the public activity, which forwards the request to
 * the request screen: the request is made with POST permissions_requests, the app is shown (GET v15
 * apps/id), the user's answer is sent with PUT v15 permissions_requests and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestTest {

    private ApiServer server;

    /** The public screen that another app's request reaches, started by that app for a result. */
    private Activity publicScreen;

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

    /**
     * Another app asks, as it starts this app's public activity for a result; the request is
     * forwarded to the request screen, which is returned.
     */
    private Activity open(final String appId) {
        final Intent request = new Intent("com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS",
                Uri.parse("https://authorization?app_id=" + appId
                        + "&permission=read_user_basic_info"));
        assertEquals(PermissionsRequestPublicActivity.class.getName(), RuntimeEnvironment
                .getApplication().getPackageManager().resolveActivity(request, 0)
                .activityInfo.name);
        final ActivityController<PermissionsRequestPublicActivity> controller =
                Robolectric.buildActivity(PermissionsRequestPublicActivity.class, request);
        shadowOf(controller.get()).setCallingActivity(
                new ComponentName("com.example.coffee", "com.example.coffee.Main"));
        publicScreen = controller.setup().get();
        final Intent forward = shadowOf(publicScreen).getNextStartedActivityForResult().intent;
        assertEquals(UserPermissionsRequestActivity.class.getName(),
                forward.getComponent().getClassName());
        return Robolectric.buildActivity(UserPermissionsRequestActivity.class, forward).setup().get();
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
        // The public screen hands the answer back to the app that asked.
        shadowOf(publicScreen).receiveResult(activity.getIntent(), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(publicScreen).getResultCode());
        assertTrue(publicScreen.isFinishing());
    }

    @Test
    public void negativeAppIdIsRefused() {
        final Activity activity = open("-3");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(server.permissionsRequestState(1));
    }
}
