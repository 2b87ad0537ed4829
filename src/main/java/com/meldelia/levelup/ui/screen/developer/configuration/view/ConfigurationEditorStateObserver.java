/*
 * Draws each configuration editor state the view model publishes by handing it to the fragment's
 * binding, which is fetched from the fragment on every change.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorState;

/**
 * Renders each state of the configuration editor's view model.
 */
public final class ConfigurationEditorStateObserver implements Observer<ConfigurationEditorState> {

    @NonNull
    public final ConfigurationEditorFragment fragment;

    public ConfigurationEditorStateObserver(@NonNull final ConfigurationEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ConfigurationEditorState state) {
        // The whole row list is passed each time, because the view model rebuilds every row after
        // each action.
        ConfigurationEditorFragment.viewBindingOf(fragment).render(state);
    }
}
