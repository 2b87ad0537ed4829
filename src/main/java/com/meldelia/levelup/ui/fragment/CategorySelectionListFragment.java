package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;

import app.location.list.CategoryCursorAdapter;
import app.location.list.PromptAdapter;
import app.location.listeners.BackStackListener;
import app.location.listeners.NavigationListener;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import java.util.ArrayList;

/**
 * Shows location categories as action bar list navigation, with an "all locations" prompt entry in
 * front of them.
 */
public final class CategorySelectionListFragment extends AbstractCategorySelectionFragment
{

    /**
     * Listens for the selection of a location category.
     */
    public final ActionBar.OnNavigationListener navigationListener = new NavigationListener(
            CategorySelectionListFragment.this);

    /**
     * Listens for changes to the back stack. It is used to notify the Activity when the category
     * filter has been cleared (when the back button has been pressed).
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener
            = new BackStackListener(CategorySelectionListFragment.this);

    /**
     * Adapter used to manage the cursor for the category list.
     */
    public CategoryCursorAdapter categoryAdapter;

    /**
     * Adapter used to map the contents of the category cursor to the prompt and enforce it's
     * immutability.
     */
    public PromptAdapter promptAdapter;

    public static ActionBar.OnNavigationListener getNavigationListener(
            final CategorySelectionListFragment fragment)
    {
        return fragment.navigationListener;
    }

    public static PromptAdapter getPromptAdapter(final CategorySelectionListFragment fragment)
    {
        return fragment.promptAdapter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final AppCompatActivity appCompatActivity = (AppCompatActivity) requireActivity();

        final ActionBar actionBar = appCompatActivity.getSupportActionBar();

        // Adds the back stack listener straight to the manager's listener list.
        final FragmentManager fragmentManager = requireFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);

        categoryAdapter = new CategoryCursorAdapter(actionBar.getThemedContext(),
                null, LayoutRes.levelup_list_item_locations_categories_item);

        promptAdapter = new PromptAdapter(categoryAdapter,
                LayoutRes.levelup_list_item_locations_categories_item,
                getText(StringResourceIds.levelup_locations_list_navigation_all_locations));
    }

    @Override
    public void onDestroy()
    {
        requireFragmentManager().removeOnBackStackChangedListener(backStackListener);

        super.onDestroy();
    }

    @Override
    public boolean onCategoryMenuItemSelected(final int menuItemId)
    {
        // Always returns false, so menu item selections are never consumed here.
        return false;
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data)
    {
        categoryAdapter.swapCursor(data);

        // An empty cursor leaves the action bar as it was. List navigation is only switched on
        // when at least one category exists.
        if (data.getCount() > 0)
        {
            final AppCompatActivity appCompatActivity = (AppCompatActivity) requireActivity();

            final ActionBar actionBar = appCompatActivity.getSupportActionBar();

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(promptAdapter, navigationListener);

            final int categoryPosition = getCategoryPosition();
            // Integer.MIN_VALUE means there is no category position to restore, so the action bar
            // keeps its default selection.
            if (Integer.MIN_VALUE != categoryPosition)
            {
                actionBar.setSelectedNavigationItem(categoryPosition);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader)
    {
        // Drops the cursor from the adapter once the loader resets.
        categoryAdapter.swapCursor(null);
    }
}
