package com.example.app.ui.screen.menu.view.activity;

/**
 * Implemented by the activity that hosts the menu screens, to hear when a screen has finished
 * loading.
 */
public interface MenuScreenNavigator {

    /**
     * Called each time a menu screen shows a state that is not loading.
     */
    void onLoadingFinished();
}
