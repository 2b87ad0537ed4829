/*
 * Forwards each action the configuration editor's binding emits to the fragment's view model,
 * which is looked up anew on every call.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the binding's actions to the configuration editor's view model.
 */
public final class ConfigurationEditorConsumer implements Function1<ConfigurationEditorAction, Unit> {

    @NonNull
    public final ConfigurationEditorFragment fragment;

    public ConfigurationEditorConsumer(@NonNull final ConfigurationEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final ConfigurationEditorAction action) {
        // The view model applies the action and republishes its rows with LiveData.setValue, so
        // this must run on the main thread.
        ConfigurationEditorFragment.viewModelOf(fragment).postAction(action);
        return Unit.INSTANCE;
    }
}
