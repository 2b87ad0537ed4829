package app.sdk.lib.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Rebuilds the screen's options menu when the back stack changes, as the items shown depend on
 * which content fragment (the list or the map) is on screen.
 */
public final class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {

    /**
     * The screen whose menu is rebuilt.
     */
    @NonNull
    private final FragmentActivity activity;

    /**
     * @param activity the screen whose menu is rebuilt.
     */
    public BackStackChangedListener(@NonNull final FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.invalidateOptionsMenu();
    }
}
