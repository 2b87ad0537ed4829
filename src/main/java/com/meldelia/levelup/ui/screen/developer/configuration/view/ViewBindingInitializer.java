/*
 * Resolves the configuration editor's binding from the global dependency container when invoked,
 * passing along the given qualifier and parameter supplier.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Gets the configuration editor's binding from the dependency container.
 */
public final class ViewBindingInitializer implements Function0<ConfigurationEditorViewBinding> {

    public final ConfigurationEditorFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public ViewBindingInitializer(final ConfigurationEditorFragment fragment,
            final Qualifier qualifier, final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public ConfigurationEditorViewBinding invoke() {
        // Each call asks the container again, so whether the same binding comes back depends on
        // how the container defines it; the container must be started before this runs.
        return org.koin.java.KoinJavaComponent.get(ConfigurationEditorViewBinding.class, qualifier,
                parameters);
    }
}
