/*
 * Receives each menu screen view state and passes it to the view binding of the fragment given at
 * construction, which renders it.
 */
package com.example.app.ui.screen.menu.view.screen;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;

import menuscreen.viewmodel.MenuScreenViewState;

/**
 * Renders each state of the menu screen.
 */
public final class ViewStateObserver implements Observer<MenuScreenViewState> {

    public final MenuScreenFragment fragment;

    public ViewStateObserver(final MenuScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(final MenuScreenViewState state) {
        // The binding is fetched through the fragment on every change, not kept in a field.
        MenuScreenFragment.getViewBindingOf(fragment).render(state);
    }
}
