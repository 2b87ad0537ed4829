/*
 * Stand-in for Braze's (Appboy's) AppboyFirebaseMessagingService (the Braze SDK is not on the
 * served registries). It recognises a Braze push by its "_ab" data entry and takes it off the
 * app's hands; with no Braze SDK here, nothing is shown for it.
 */
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Braze's handling of Firebase push messages.
 */
public final class AppboyFirebaseMessagingService {

    private AppboyFirebaseMessagingService() {
    }

    /**
     * @param context any context.
     * @param remoteMessage a received message.
     * @return true when the message is a Braze push, which the app must not process further.
     */
    public static boolean handleBrazeRemoteMessage(final Context context,
            final RemoteMessage remoteMessage) {
        return isBrazePushNotification(remoteMessage);
    }

    /**
     * @param remoteMessage a received message.
     * @return true when the message's "_ab" entry is "true".
     */
    public static boolean isBrazePushNotification(final RemoteMessage remoteMessage) {
        return "true".equals(remoteMessage.getData().get("_ab"));
    }
}
