/*
 * Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics), whose implementation
 * (play-services-analytics-impl) is not served. It keeps the trackers it made and, once automatic
 * activity reports are enabled, hands every started activity to the trackers that track
 * activities. Nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics singleton: makes trackers and reports activity starts to them.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();
    private boolean appOptOut;
    private boolean autoActivityReports;

    private GoogleAnalytics(final Context context) {
        this.context = context;
    }

    /**
     * @param context any context; its application context is kept.
     * @return the one instance for the process.
     */
    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param optOut true stops every tracker of this instance from recording hits.
     */
    public void setAppOptOut(final boolean optOut) {
        appOptOut = optOut;
    }

    /**
     * @return true when hits are not recorded.
     */
    public boolean getAppOptOut() {
        return appOptOut;
    }

    /**
     * Reports each activity start to the trackers with automatic activity tracking enabled.
     * Registering twice has no further effect.
     *
     * @param application the application whose activities are reported.
     */
    public void enableAutoActivityReports(final Application application) {
        if (autoActivityReports) {
            return;
        }
        autoActivityReports = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(final Activity activity) {
                for (final Tracker tracker : trackers) {
                    if (tracker.isAutoActivityTracking()) {
                        tracker.setScreenName(activity.getClass().getCanonicalName());
                        tracker.sendScreenView();
                    }
                }
            }

            @Override public void onActivityCreated(final Activity activity, final Bundle state) { }

            @Override public void onActivityResumed(final Activity activity) { }

            @Override public void onActivityPaused(final Activity activity) { }

            @Override public void onActivityStopped(final Activity activity) { }

            @Override public void onActivitySaveInstanceState(final Activity activity, final Bundle state) { }

            @Override public void onActivityDestroyed(final Activity activity) { }
        });
    }

    /**
     * @param trackingId the property id hits are recorded under.
     * @return a new tracker kept by this instance.
     */
    public Tracker newTracker(final String trackingId) {
        final Tracker tracker = new Tracker(this, trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * @return the application context this instance was made with.
     */
    public Context getContext() {
        return context;
    }
}
