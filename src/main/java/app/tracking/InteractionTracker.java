/*
 * Starts New Relic interactions named after an object's simple class name, only while the agent
 * runs. It also hooks a FragmentTracker into an activity so that its fragments, nested ones
 * included, are tracked when they start.
 */
package app.tracking;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.newrelic.agent.android.NewRelic;

public final class InteractionTracker {
  public final void trackInteraction(final Object interaction) {
    if (NewRelic.isStarted()) {
      NewRelic.startInteraction(interaction.getClass()
          .getSimpleName());
    }
  }

  public final void trackActivity(final FragmentActivity activity) {
    FragmentTracker fragmentTracker = new FragmentTracker(this);
    // Registers the fragment callbacks recursively.
    activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentTracker,
        true);
  }
}
