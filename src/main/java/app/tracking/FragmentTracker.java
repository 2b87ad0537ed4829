package app.tracking;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Turns each fragment start callback into an interaction named after the fragment's class.
 */
public final class FragmentTracker extends FragmentManager.FragmentLifecycleCallbacks {
  public final InteractionTracker tracker;

  public FragmentTracker(final InteractionTracker tracker) {
    this.tracker = tracker;
  }

  @Override public void onFragmentStarted(final FragmentManager fm, final Fragment f) {
    tracker.trackInteraction(f);
  }
}
