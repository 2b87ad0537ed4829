/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics. The releases of the code's era are not
 * served, and the served 21.x needs a newer Play services base than the maps and location
 * libraries here. It records each logged event, with a copy of its parameters, in memory.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records analytics events.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * @param context any context.
     * @return the one instance for the process.
     */
    public static synchronized FirebaseAnalytics getInstance(final Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Records an event.
     *
     * @param name the event name.
     * @param params the event parameters, copied; may be null.
     */
    public void logEvent(final String name, final Bundle params) {
        synchronized (events) {
            events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /**
     * @return the events logged so far, oldest first.
     */
    public List<Event> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /**
     * One logged event.
     */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(final String name, final Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
