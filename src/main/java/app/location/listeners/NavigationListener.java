/*
 * Passes each pick in the action bar's list navigation, both its position and its item id,
 * straight to the category fragment.
 */
package app.location.listeners;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.meldelia.levelup.ui.fragment.CategorySelectionListFragment;

/**
 * Applies the category picked in the action bar's list navigation.
 */
public final class NavigationListener implements ActionBar.OnNavigationListener {

    @NonNull
    private final CategorySelectionListFragment fragment;

    public NavigationListener(@NonNull final CategorySelectionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
        fragment.onCategorySelected(itemPosition, itemId);
        // Returning true tells the action bar the pick was handled.
        return true;
    }
}
