package com.meldelia.levelup.push.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.main.core.sdk.storage.SettingsStore;
import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import app.provider.OAuthContract;
import d.client.sdk.push.BoolIds;
import d.client.sdk.push.ColorIds;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.notification.NotificationHelper;
import app.notification.NotificationHelperFactory;
import app.notification.NotificationHelperImpl;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles incoming push messages. It opens an activity when the app is in the foreground and the
 * user is logged in; otherwise it posts a notification. It also registers new tokens with the
 * server.
 */
public final class LevelUpFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Check if the data is an invite notification.
     *
     * @param data the incoming data from the Remote Message
     * @return true if the invite flag is set
     */
    public static boolean isInvite(final Map<String, String> data) {
        // Boolean.valueOf gives true only for "true", ignoring case. A missing key yields null and
        // so false.
        return Boolean.valueOf(data.get("invite"));
    }

    /**
     * Check if the data has a permissionsRequestId in it.
     *
     * @param data the incoming data from the Remote Message
     * @return true if it exist
     */
    public static boolean hasPermissionsRequestId(final Map<String, String> data) {
        // Only presence of the key counts, so an empty value still matches. The same holds for
        // hasUuid.
        return data.containsKey("permissions_request_id");
    }

    /**
     * Check if the data has a UUID in it or not.
     *
     * @param data the incoming data from the Remote Message
     * @return true if it exists
     */
    public static boolean hasUuid(final Map<String, String> data) {
        return data.containsKey("uuid");
    }

    /**
     * Check if the given payload should cause launching of an activity instead of a notification.
     *
     * @return true if launched (instead of notification)
     */
    private boolean dispatchIfNecessary(final Map<String, String> payload) {
        // Returns true only when all three hold: the app is foreground, the payload is an order,
        // invite or permissions request, and the user is logged in.
        boolean launched = false;

        boolean isAppInForeground;

        final Boolean foregroundOverride = isForeground;

        // A non-null isForeground replaces the process-importance check entirely.
        if (foregroundOverride != null) {
            isAppInForeground = foregroundOverride;
        } else {
            /*
             * Without an override, use the importance of this process.
             */
            final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();

            ActivityManager.getMyMemoryState(info);

            // Only IMPORTANCE_FOREGROUND counts. A merely visible process is treated as background
            // and gets a notification.
            isAppInForeground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }


        if (isAppInForeground) {
            /*
             * Order, invite and permissions-request messages are delivered in an activity.
             */
            if (hasUuid(payload) || (isInvite(payload) || hasPermissionsRequestId(payload))) {
                // The login check queries a content provider on the calling thread, so it is
                // reported to StrictMode as a slow call.
                StrictMode.noteSlowCall("User is-logged-in check");

                final boolean userIsLoggedIn;
                Cursor cursor = null;

                try {
                    cursor = getContentResolver().query(OAuthContract.getContentUri(this),
                            new String[]{"_count"}, null, null, null);

                    // An empty cursor and a _count of zero both mean not logged in.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        userIsLoggedIn = cursor.getInt(cursor.getColumnIndexOrThrow("_count")) != 0;
                    } else {
                        userIsLoggedIn = false;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (userIsLoggedIn) {
                    /*
                     * We only launch the activity if the user is logged in. If the user is
                     * not logged in, then we just display a notification.
                     */
                    launched = true;
                    startActivity(buildIntent(payload));
                }
            }
        }

        return launched;
    }

    /*
     * Overrides the foreground check when set.
     */
    public volatile Boolean isForeground;

    public static volatile NotificationHelperFactory notificationHelper;

    /**
     * Checks run in order: uuid, then permissions request, then invite, then default. For example,
     * a payload with both uuid and invite=true opens the receipt activity. Only the uuid case adds
     * an extra.
     */
    public final Intent buildIntent(final Map<String, String> data) {
        final Intent intent = new Intent();

        int activityRes;

        if (hasUuid(data)) {
            activityRes = StringIds.levelup_activity_push_receipt;
            intent.putExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID", data.get("uuid"));
        } else if (hasPermissionsRequestId(data)) {
            activityRes = StringIds.levelup_activity_push_permissions_request;
        } else if (isInvite(data)) {
            activityRes = StringIds.levelup_activity_push_refer_a_friend;
        } else {
            activityRes = StringIds.levelup_activity_push_default;
        }

        /*
         * The target activity's action comes from a string resource.
         */
        intent.setAction(getString(activityRes)).setPackage(getPackageName());

        // NEW_TASK is required because a service has no task to start an activity into.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Steps run in order: the Braze check, then the refund filter, then in-app dispatch, and only
     * then a notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            /*
             * Messages handled by the third-party push handler are not processed further.
             */
            return;
        }

        final Map<String, String> data = remoteMessage.getData();

        /*
         * Ignore messages that indicate a refund if our flag is set...
         */
        if ("refunded_by_order_ahead".equals(data.get("state"))
                && getResources().getBoolean
                (BoolIds.levelup_ignore_refunded_by_order_ahead_notifications)) {

            return;
        }


        final boolean dispatched = dispatchIfNecessary(data);

        if (dispatched) {
            /*
             * An activity was launched instead of a notification.
             */
            return;
        }

        // Notifications are on by default when the toggle was never stored.
        if (SettingsStore.getBoolean(this, "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle", true)) {
            final String message = data.get("message");

            if (message != null) {
                NotificationHelperFactory factory = notificationHelper;

                if (factory == null) {
                    factory = new NotificationHelperFactory();
                }

                final NotificationHelper notificationHelper = factory.createHelper(this);

                final Builder builder;

                // From Android O a notification must name a channel, so the channel id is passed
                // only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Builder(this, getString(StringIds.levelup_notification_channel_default_id));
                } else {
                    builder = new Builder(this);
                }

                builder.setSmallIcon(DrawableIds.levelup_ic_stat_notify);
                builder.setContentTitle(getString(StringIds.app_name));
                builder.setContentText(message);
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                builder.setDefaults(-1);
                builder.setColor(getResources().getColor(ColorIds.levelup_ic_stat_notify));

                final BigTextStyle bigTextStyle = new BigTextStyle();
                bigTextStyle.bigText(message);

                builder.setStyle(bigTextStyle);

                builder.setTicker(message);

                final Intent intent = buildIntent(data);

                final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

                stackBuilder.addNextIntentWithParentStack(intent);

                // The stack's first intent starts a fresh task above the home screen. With request
                // code 0 and FLAG_UPDATE_CURRENT, a later notification for the same target updates
                // the extras of the earlier pending intent.
                final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT, null);

                builder.setContentIntent(pendingIntent);

                final Notification notification = builder.build();

                // The factory must produce a NotificationHelperImpl, or this cast throws.
                final NotificationHelperImpl manager = (NotificationHelperImpl) notificationHelper;
                // The fixed id 0 makes each message replace the previous notification rather than
                // stack.
                manager.manager.notify(0, notification);


            } else {
                /*
                 * Messages without text are not shown.
                 */
                (new Object[1])[0] = data;
            }

        }
    }


    /**
     * Every token received here is also registered with the server. registerDevice ends in an
     * exception for a null token.
     */
    @Override
    public void onNewToken(String token) {
        d.d.b_2.d_4.a(this, token);

        Appboy.getInstance(this)
                .registerAppboyPushMessages(token);

        CloudMessagingTokenService.Companion.registerDevice(this, token);
    }
}
