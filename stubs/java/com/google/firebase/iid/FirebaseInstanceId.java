/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceId: the served library asks Google's
 * servers (through Play services) for the push token, which can't be had here. This one gives the
 * app instance a token of its own, made once a process.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app instance's push identity.
 */
public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * @return the token that push messages to this app instance are addressed with.
     */
    public String getToken() {
        return token;
    }
}
