/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not
 * served). A push arrives as an intent whose extras are the message data: the service turns it
 * into a RemoteMessage and hands it to onMessageReceived, on the thread that delivered it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of a service that receives push messages and token changes.
 */
public abstract class FirebaseMessagingService extends Service {

    /** The action a delivered message carries. */
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";

    /** The action a new token carries, with the token in the "token" extra. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Called for each delivered message.
     *
     * @param remoteMessage the message.
     */
    public void onMessageReceived(final RemoteMessage remoteMessage) {
    }

    /**
     * Called when the device's push token changes.
     *
     * @param token the new token.
     */
    public void onNewToken(final String token) {
    }
}
