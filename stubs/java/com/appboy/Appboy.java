/*
 * Stand-in for Braze's (Appboy's) Appboy singleton (the Braze SDK is not on the served
 * registries). It keeps the push token it is given, so the app's registration code runs.
 */
package com.appboy;

import android.content.Context;

/**
 * The Braze client for this process.
 */
public final class Appboy {

    private static Appboy instance;

    private volatile String pushToken;

    private Appboy() {
    }

    /**
     * @param context any context.
     * @return the one instance for the process.
     */
    public static synchronized Appboy getInstance(final Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /**
     * @param token the device's push token, kept for Braze pushes.
     */
    public void registerAppboyPushMessages(final String token) {
        pushToken = token;
    }

    /**
     * @return the push token registered last, or null.
     */
    public String getRegisteredPushToken() {
        return pushToken;
    }
}
