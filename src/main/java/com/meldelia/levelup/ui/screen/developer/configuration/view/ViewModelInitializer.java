/*
 * Fetches the configuration editor's view model from a ViewModelProvider scoped to the fragment,
 * creating it with its no-argument constructor only when the fragment's store holds none yet.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorViewModel;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Gets the configuration editor's view model, kept by the fragment across configuration changes.
 */
public final class ViewModelInitializer implements Function0<ConfigurationEditorViewModel> {

    public final ConfigurationEditorFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public ViewModelInitializer(final ConfigurationEditorFragment fragment,
            final Qualifier qualifier, final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public ConfigurationEditorViewModel invoke() {
        // Because the provider is scoped to the fragment, repeated calls return the same instance
        // for as long as the fragment's store lives.
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
                // Runs only on the first request for each store; the constructor reads the global
                // dependency container right away to build its rows, so the container must already
                // be started.
                return (T) new ConfigurationEditorViewModel();
            }
        }).get(ConfigurationEditorViewModel.class);
    }
}
