/*
 * Exercises LevelUpFirebaseMessagingService under Robolectric with a stub ApiServer and the
 * JobWork shadow, the server being started before and stopped after each test. Each test builds
 * the service with a Firebase intent and calls onStartCommand directly. Its isForeground flag
 * decides whether a message opens a screen or posts a notification. Token registration is checked
 * through the device records BackgroundRoutes keeps, after runWork runs the enqueued job work.
 */
package com.meldelia.levelup.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.push.service.LevelUpFirebaseMessagingService;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.BackgroundRoutes;

/** Push: a new token is registered (POST v15 gcm_devices); a message opens a screen or notifies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWork.class)
public class PushTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // JobIntentService keeps the work enqueuers (with their job scheduler) of an earlier
        // test's application in a static map: drop them so this test's scheduler is used.
        final java.lang.reflect.Field enqueuers =
                androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private, so it must be made accessible. Because it is static, it is read
        // with a null receiver.
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static LevelUpFirebaseMessagingService deliver(final Intent intent,
            final boolean foreground) {
        // The service is only created through Robolectric's controller, so the onStartCommand call
        // below is the only delivery of the intent.
        final LevelUpFirebaseMessagingService service =
                Robolectric.buildService(LevelUpFirebaseMessagingService.class, intent).create().get();
        // The flag is set after create and before the intent is handled, so the handling sees the
        // chosen mode.
        service.isForeground = foreground;
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void newTokenIsRegisteredForTheUser() throws Exception {
        final AccessToken token = LoggedIn.ann(server);
        // The token travels in the token extra. runWork runs the job that registers it, and the
        // stub keys the device record by that token; its user_id must be the logged-in user's.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"),
                false);
        JobWork.runWork();

        assertEquals((long) token.getUserId(),
                BackgroundRoutes.devices().get("token-1").get("user_id").getAsLong());
    }

    @Test
    public void appStartRegistersTheDeviceToken() throws Exception {
        LoggedIn.ann(server);
        final Application app = RuntimeEnvironment.getApplication();
        // The app-initialize broadcast is limited to this package. Idling the looper runs its
        // receivers, and runWork runs the job they enqueue. The registration id recorded must
        // equal the token FirebaseInstanceId reports.
        app.sendBroadcast(new Intent("com.meldelia.levelup.core.intent.action.APP_INITIALIZE")
                .setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        JobWork.runWork();

        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                BackgroundRoutes.devices().values().iterator().next().get("registration_id")
                        .getAsString());
    }

    @Test
    public void orderMessageOpensTheReceiptInTheForeground() {
        LoggedIn.ann(server);
        final Application app = RuntimeEnvironment.getApplication();
        // With uuid and message extras and foreground set, the receipt activity is started with
        // the push-receipt action and the uuid in the order-UUID extra.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("uuid", "order-7")
                .putExtra("message", "Your order is ready"), true);

        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.levelup_activity_push_receipt), started.getAction());
        assertEquals("order-7", started.getStringExtra(
                "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
    }

    @Test
    public void backgroundMessageIsNotifiedAndRefundsAreDropped() {
        final Application app = RuntimeEnvironment.getApplication();
        final NotificationManager manager = app.getSystemService(NotificationManager.class);
        // No user is logged in in this test. A message whose state is refunded_by_order_ahead
        // posts no notification at all.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("state",
                "refunded_by_order_ahead").putExtra("message", "Refunded"), false);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("uuid", "order-7")
                .putExtra("message", "Your order is ready"), false);

        // The notification posted under id 0 belongs to the second message. Its content text is
        // the message extra and its channel is the default channel resource, and in the background
        // no activity is started.
        final Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Your order is ready", shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.levelup_notification_channel_default_id),
                notification.getChannelId());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
