/*
 * Spinner navigation handler that maps the selected position to an activity class name from the
 * fragment's string array resource. It starts that activity unless it is already the current one.
 */
package app.ui.navigation.listeners;

import android.content.Intent;

import androidx.appcompat.app.ActionBar;

import com.meldelia.levelup.ui.fragment.navigation.NavigationFragment;

import app.analytics.AnalyticsHelper;

public class NavigationItemSelectedListener implements ActionBar.OnNavigationListener {
    public final NavigationFragment.SpinnerNavigationMode
            fragment;

    public NavigationItemSelectedListener(final NavigationFragment.SpinnerNavigationMode spinnerMode) {
        fragment = spinnerMode;
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        final Object[] selection = {position, id};

        final String[] classNames = fragment.navigationFragment.getResources().getStringArray(fragment.navigationFragment.getNamesResId());
        // The position indexes the string array directly; a position past its end throws
        // ArrayIndexOutOfBoundsException.
        final String className = classNames[position];

        // Returning false when the current activity's own class is selected avoids relaunching it.
        if (fragment.navigationFragment.requireActivity().getClass().getName().equals(className)) {
            return false;
        }

        final Intent intent = AnalyticsHelper.getActivityIntentForClassName(fragment.navigationFragment.requireContext(), className);
        final Object[] started = {intent};
        fragment.navigationFragment.startActivity(intent);

        // Returning true reports the selection as handled after the activity has been started.
        return true;
    }
}
