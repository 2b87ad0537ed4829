package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meldelia.levelup.ui.activity.AllLocationsListActivity;

import app.analytics.AnalyticsHelper;
import app.sdk.lib.core.provider.contract.CategoriesUris;
import app.util.IdGenerator;

/**
 * A headless fragment of {@link AllLocationsListActivity} that loads the cached location
 * categories (columns {@code _id}, {@code id}, {@code name}, by name) and applies the category the
 * user picks to the activity's content. Picking a category puts an entry on the back stack, so the
 * back button clears the filter again; subclasses show the categories.
 */
public abstract class AbstractCategorySelectionFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /** The id of the categories loader. */
    public static final int loaderId = IdGenerator.nextId();

    /** The category id that stands for "all locations". */
    public static final int NO_CATEGORY = -1;

    /** Saved state key of the selected position. */
    public static final String categoryPositionKey =
            AnalyticsHelper.extraKey(AbstractCategorySelectionFragment.class, "categoryPosition");

    /** The name of the back stack entry of a selected category. */
    public static final String categoryBackStackName =
            AnalyticsHelper.extraKey(AbstractCategorySelectionFragment.class, "category");

    /** The columns read from the categories table. */
    public static final String[] PROJECTION = {BaseColumns._ID, "id", "name"};

    /**
     * The selected position among the choices (0 is "all locations"), or
     * {@link Integer#MIN_VALUE} before the first choice.
     */
    private int categoryPosition = Integer.MIN_VALUE;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            categoryPosition = savedInstanceState.getInt(categoryPositionKey, Integer.MIN_VALUE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager.getInstance(this).initLoader(loaderId, null, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(categoryPositionKey, categoryPosition);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
        final Context context = requireContext();
        return new CursorLoader(context, CategoriesUris.getContentUri(context), PROJECTION, null, null,
                "name COLLATE NOCASE");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        return onCategoryMenuItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    /**
     * @param menuItemId the id of the options menu item picked.
     * @return true if the item was a category and was applied.
     */
    public abstract boolean onCategoryMenuItemSelected(int menuItemId);

    /**
     * @return the selected position, or {@link Integer#MIN_VALUE} if none was chosen yet.
     */
    public int getCategoryPosition() {
        return categoryPosition;
    }

    /**
     * Applies a choice: the category goes to the activity's content (see
     * {@link AllLocationsListActivity#dispatchOptionItem(int)}). A category other than "all
     * locations" is put on the back stack; going back to "all locations" takes it off.
     *
     * @param position the position of the choice; 0 is "all locations".
     * @param categoryId the category's id, or {@link #NO_CATEGORY}.
     */
    public void onCategorySelected(final int position, final long categoryId) {
        if (position == categoryPosition) {
            return;
        }
        categoryPosition = position;

        final FragmentManager fragmentManager = requireFragmentManager();
        if (position > 0) {
            if (!hasCategoryBackStackEntry(fragmentManager)) {
                fragmentManager.beginTransaction().addToBackStack(categoryBackStackName).commit();
            }
        } else if (hasCategoryBackStackEntry(fragmentManager)) {
            fragmentManager.popBackStack(categoryBackStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        ((AllLocationsListActivity) requireActivity()).dispatchOptionItem(
                position > 0 ? (int) categoryId : NO_CATEGORY);
    }

    /**
     * Called when the back stack changes: if the selected category's entry was popped (the user
     * pressed back), the filter is cleared.
     *
     * @return true if the filter was cleared, so the shown choice must go back to position 0.
     */
    public boolean clearCategoryIfPopped() {
        if (categoryPosition > 0 && !hasCategoryBackStackEntry(requireFragmentManager())) {
            categoryPosition = 0;
            ((AllLocationsListActivity) requireActivity()).dispatchOptionItem(NO_CATEGORY);
            return true;
        }
        return false;
    }

    private static boolean hasCategoryBackStackEntry(@NonNull final FragmentManager fragmentManager) {
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (categoryBackStackName.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
