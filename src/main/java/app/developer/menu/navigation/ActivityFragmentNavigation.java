/*
 * Wraps an AppCompatActivity so NavigationEventHandler can reach its support fragment manager; the
 * handler casts its FragmentNavigation to this class to read activity.
 */
package app.developer.menu.navigation;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

/** Fragment navigation backed by an [AppCompatActivity]. */
public final class ActivityFragmentNavigation implements FragmentNavigation {

    public final AppCompatActivity activity;

    /**
     * A null activity fails with an exception naming activity.
     */
    public ActivityFragmentNavigation(AppCompatActivity activity) {
        if (activity != null) {
            this.activity = activity;
        } else {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
    }
}
