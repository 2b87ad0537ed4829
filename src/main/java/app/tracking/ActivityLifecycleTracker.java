/*
 * Forwards activity lifecycle events to an InteractionTracker. Creating a FragmentActivity
 * registers fragment callbacks on it, and every activity start is recorded as an interaction; the
 * remaining callbacks do nothing.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  public final InteractionTracker tracker;

  public ActivityLifecycleTracker(final InteractionTracker tracker) {
    this.tracker = tracker;
  }

  @Override public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    // Plain activities have no support fragment manager, so they still get start tracking but no
    // fragment tracking.
    if (activity instanceof FragmentActivity) {
      tracker.trackActivity((FragmentActivity) activity);
    }
  }

  @Override public void onActivityStarted(final Activity activity) {
    tracker.trackInteraction(activity);
  }

  @Override public void onActivityResumed(final Activity activity) {
  }

  @Override public void onActivityPaused(final Activity activity) {
  }

  @Override public void onActivityStopped(final Activity activity) {
  }

  @Override public void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
  }

  @Override public void onActivityDestroyed(final Activity activity) {
  }
}
