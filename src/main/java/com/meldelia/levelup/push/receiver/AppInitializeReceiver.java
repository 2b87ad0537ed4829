package com.meldelia.levelup.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.meldelia.levelup.push.service.CloudMessagingTokenService;

import levelup.resources.BoolResources;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link BroadcastReceiver} that listens for the app-initialize action and registers the
 * current cloud messaging token through {@link CloudMessagingTokenService}.
 */
public final class AppInitializeReceiver extends BroadcastReceiver {

    /**
     * Token used instead of the Firebase token when running tests.
     */
    public static volatile String cachedToken;

    /**
     * Acts only on the APP_INITIALIZE action. A null intent, or one for which the Intrinsics check
     * returns true, is ignored.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (intent != null
                && !d.k.a.a.f.g.i_2.a(intent)
                //Only act upon the expected intent.
                && "com.meldelia.levelup.core.intent.action.APP_INITIALIZE".equals(intent.getAction())) {

            final String token;
            // Under the levelup_test flag Firebase is never queried, so cachedToken must be set
            // before the broadcast arrives.
            if (context.getResources().getBoolean(BoolResources.levelup_test)) {
                //During testing, use the cached token instead of asking Firebase.
                token = cachedToken;
            } else {
                final FirebaseInstanceId instance = FirebaseInstanceId.getInstance();

                Intrinsics.checkNotNullExpressionValue(instance, "FirebaseInstanceId.getInstance()");

                token = instance.getToken();
            }

            // A null token skips registration. The messaging service's onNewToken also calls
            // registerDevice.
            if (token != null) {
                CloudMessagingTokenService.Companion.registerDevice(context, token);
            }
        }
    }
}
