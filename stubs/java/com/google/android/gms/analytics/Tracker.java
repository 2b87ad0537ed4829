/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics), whose implementation is not
 * served. It records each hit it is sent, with the tracking id and screen name, in memory.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records analytics hits for one tracking id.
 */
public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection = true;
    private String screenName;

    Tracker(final GoogleAnalytics analytics, final String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /**
     * @param enabled true to have every started activity recorded as a screen view.
     */
    public void enableAutoActivityTracking(final boolean enabled) {
        autoActivityTracking = enabled;
    }

    /**
     * @return true when started activities are recorded.
     */
    public boolean isAutoActivityTracking() {
        return autoActivityTracking;
    }

    /**
     * @param enabled false keeps the advertising id out of every hit.
     */
    public void enableAdvertisingIdCollection(final boolean enabled) {
        advertisingIdCollection = enabled;
    }

    /**
     * @param name the screen later hits are recorded under.
     */
    public void setScreenName(final String name) {
        screenName = name;
    }

    /**
     * Records one hit unless the app opted out.
     *
     * @param params the hit's parameters.
     */
    public void send(final Map<String, String> params) {
        if (analytics.getAppOptOut()) {
            return;
        }
        final Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        if (!advertisingIdCollection) {
            hit.remove("&adid");
        }
        synchronized (hits) {
            hits.add(hit);
        }
    }

    /**
     * Records a screen view for the current screen name.
     */
    void sendScreenView() {
        final Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        send(hit);
    }

    /**
     * @return the hits recorded so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return Collections.unmodifiableList(new ArrayList<>(hits));
        }
    }
}
