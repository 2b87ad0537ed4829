/*
 * Stand-in for Firebase's FirebaseInstanceId (firebase-iid). The served library asks Google's
 * servers for the push token, which can't be reached from here, and needs a Firebase app that
 * nothing sets up; this one gives the process a push token of its own, so the app's token
 * registration runs. It takes the place of the library's class of the same name.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The device's push identity.
 */
public final class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /**
     * @return the one instance for the process.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * @return the device's push token.
     */
    public String getToken() {
        return token;
    }
}
