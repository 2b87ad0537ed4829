/*
 * Supplies the binding's creation parameters, built fresh from the fragment on each call: its
 * context first, then its list.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import androidx.annotation.NonNull;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.parameter.DefinitionParametersKt;

import kotlin.jvm.functions.Function0;

/**
 * The parameters of the configuration editor's binding: the fragment's context and its list.
 */
public final class ViewBindingParameters implements Function0<DefinitionParameters> {

    @NonNull
    public final ConfigurationEditorFragment fragment;

    public ViewBindingParameters(@NonNull final ConfigurationEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public DefinitionParameters invoke() {
        // requireContext throws IllegalStateException while the fragment is detached, so this
        // supplier must only run while the fragment is attached.
        return DefinitionParametersKt.parametersOf(fragment.requireContext(),
                ConfigurationEditorFragment.recyclerViewOf(fragment));
    }
}
