/*
 * Stand-in for Crashlytics' CrashlyticsCore (Crashlytics is not served): a plain recorder that
 * keeps the custom keys, user details and exceptions it is given, so the app's crash reporting
 * code runs without sending anything.
 */
package com.crashlytics.android.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

/**
 * Records crash report details.
 */
public class CrashlyticsCore extends Kit {

    /** Custom keys past this count are not stored; existing keys are still overwritten. */
    public static final int MAX_ATTRIBUTES = 64;

    private final float delay;
    private final Map<String, String> attributes = new ConcurrentHashMap<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private volatile String userIdentifier;
    private volatile String userEmail;

    CrashlyticsCore(final float delay) {
        this.delay = delay;
    }

    /**
     * @return the delay, in seconds, before reports are sent.
     */
    public float getDelay() {
        return delay;
    }

    /**
     * Stores a custom key, unless {@link #MAX_ATTRIBUTES} other keys are stored already.
     *
     * @param key the key.
     * @param value the value; null is stored as "".
     */
    public void setString(final String key, final String value) {
        if (key == null) {
            return;
        }
        final String stored = value == null ? "" : value;
        synchronized (attributes) {
            if (attributes.size() >= MAX_ATTRIBUTES && !attributes.containsKey(key)) {
                return;
            }
            attributes.put(key, stored);
        }
    }

    /**
     * @return the custom keys stored so far.
     */
    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    public void setUserIdentifier(final String identifier) {
        userIdentifier = identifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserEmail(final String email) {
        userEmail = email;
    }

    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Records a non-fatal exception.
     *
     * @param throwable the exception.
     */
    public void logException(final Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (exceptions) {
            exceptions.add(throwable);
        }
    }

    /**
     * @return the exceptions recorded so far, oldest first.
     */
    public List<Throwable> getExceptions() {
        synchronized (exceptions) {
            return Collections.unmodifiableList(new ArrayList<>(exceptions));
        }
    }

    /**
     * Builds a {@link CrashlyticsCore}.
     */
    public static final class Builder {
        private float delay = 1.0f;

        /**
         * @param delay seconds before reports are sent; must not be negative.
         * @return this builder.
         */
        public Builder delay(final float delay) {
            if (delay < 0) {
                throw new IllegalArgumentException("delay must be greater than 0");
            }
            this.delay = delay;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(delay);
        }
    }
}
