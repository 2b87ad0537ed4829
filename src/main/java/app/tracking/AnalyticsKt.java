/*
 * Sets up analytics once at startup and sends events through the resulting static handles. init
 * stores a Firebase instance and a Google Analytics tracker in static fields, starts the New Relic
 * agent when a key is configured, and registers lifecycle callbacks for interaction tracking.
 * logEvent and sendParams read those fields and do nothing while they are still null, that is,
 * before init has run.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.newrelic.agent.android.NewRelic;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public final class AnalyticsKt {

  /**
   * Firebase analytics.
   */
  public static FirebaseAnalytics firebase;

  /**
   * Google analytics.
   */
  public static Tracker tracker;

  /**
   * Initializes analytics.
   */
  public static final void init(final Application application) {
    firebase = FirebaseAnalytics.getInstance(application);
    GoogleAnalytics instance = GoogleAnalytics.getInstance(application);
    instance.setAppOptOut(false);
    instance.enableAutoActivityReports(application);
    Tracker t = instance.newTracker(application.getString(ResourceIds.ga_trackingId));

    // Enables automatic activity tracking on the tracker.
    t.enableAutoActivityTracking(true);

    t.enableAdvertisingIdCollection(false);
    tracker = t;

    // This local shadows the static tracker field; it is a separate InteractionTracker handed to
    // the lifecycle callbacks.
    InteractionTracker tracker = new InteractionTracker();
    String apiKey = application.getString(ResourceIds.new_relic_api_key);
    // With an empty key the agent is not started, and trackInteraction then records nothing
    // because it checks NewRelic.isStarted().
    if (apiKey.length() > 0) {
      NewRelic newRelic = NewRelic.withApplicationToken(apiKey);
      newRelic.withDefaultInteractions(false)
          .start(application);
    }
    application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(tracker));
  }

  /**
   * Logs an event.
   */
  public static final void logEvent(final String name, final String category, final String label,
      final Long value) {
    Bundle bundle = new Bundle();
    bundle.putString("category", category);
    bundle.putString("label", label);
    // A null value leaves the key out of the bundle rather than sending zero.
    if (value != null) {
      bundle.putLong("value", value);
    }

    // The field is copied to a local so the null check and the call use the same reference.
    FirebaseAnalytics firebase = AnalyticsKt.firebase;
    if (firebase != null) {
      firebase.logEvent(name, bundle);
    }
  }

  public static final void sendParams(final Map<String, String> params) {
    Tracker tracker = AnalyticsKt.tracker;
    if (tracker != null) {
      tracker.send(params);
    }
  }
}
