package app.location.listeners;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.CategorySelectionListFragment;

/**
 * Clears the category filter when the back button takes the selected category off the back
 * stack, and shows "all locations" in the action bar's list navigation again.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    @NonNull
    private final CategorySelectionListFragment fragment;

    public BackStackListener(@NonNull final CategorySelectionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackStackChanged() {
        if (fragment.isAdded() && fragment.clearCategoryIfPopped()) {
            final ActionBar actionBar =
                    ((AppCompatActivity) fragment.requireActivity()).getSupportActionBar();
            if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
                actionBar.setSelectedNavigationItem(0);
            }
        }
    }
}
