package com.meldelia.levelup.ui.screen.developer.menu.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.developer.menu.navigation.ActivityFragmentNavigation;
import app.developer.menu.navigation.NavigationEvent;
import app.developer.menu.navigation.NavigationEventHandler;
import app.resources.strings.LayoutRes;

/**
 * The developer menu's screen (opened from the profile's menu item): it shows the
 * {@link DeveloperMenuFragment}, and the configuration editor over it when asked.
 */
public final class DeveloperMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_developer_menu);
        // A recreated screen keeps the fragments it had.
        if (savedInstanceState == null) {
            getNavigationEventHandler().navigate(NavigationEvent.ShowDeveloperMenu.INSTANCE);
        }
    }

    /**
     * @return the handler that moves this screen between the menu and the configuration editor.
     */
    public NavigationEventHandler getNavigationEventHandler() {
        return new NavigationEventHandler(new ActivityFragmentNavigation(this));
    }
}
