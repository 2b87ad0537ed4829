/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served): a
 * push message whose data are the string values of the bundle it was made from.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message.
 */
public final class RemoteMessage {

    private final Map<String, String> data;

    /**
     * @param bundle the message; each string value becomes a data entry.
     */
    public RemoteMessage(final Bundle bundle) {
        final Map<String, String> values = new HashMap<>();
        for (final String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            if (value instanceof String) {
                values.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(values);
    }

    /**
     * @return the message's data entries.
     */
    public Map<String, String> getData() {
        return data;
    }
}
