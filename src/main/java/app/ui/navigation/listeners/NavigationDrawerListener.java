/*
 * Drawer listener that enables the action bar's up indicator only while the drawer is fully
 * closed, and disables it as soon as the drawer moves.
 */
package app.ui.navigation.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBar;

import com.meldelia.levelup.ui.fragment.navigation.NavigationFragment;

public class NavigationDrawerListener extends DrawerLayout.SimpleDrawerListener {

    public final ActionBar
            mDrawerController;

    public NavigationDrawerListener(final NavigationFragment.DrawerNavigationMode drawerNavigationMode, ActionBar drawerController) {

        mDrawerController = drawerController;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

        // slideOffset runs from 0 (closed) to 1 (open), and only an exact 0 re-enables up; e.g.
        // 0.01 during a drag already disables it.
        if (slideOffset == 0.0f) {
            mDrawerController.setDisplayHomeAsUpEnabled(true);
        } else {
            mDrawerController.setDisplayHomeAsUpEnabled(false);
        }
    }
}
