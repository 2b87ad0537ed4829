/*
 * Returns the fragment's view model through the fragment's view model store, so one instance
 * outlives configuration changes; Koin builds it with the fragment's parameters only when the
 * store has none yet.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.SubscriptionViewModel;

/**
 * Gives the fragment its view model: kept in the fragment's view model store, made by Koin with
 * the fragment's parameters the first time.
 */
public final class ViewModelInitializer implements Function0<SubscriptionViewModel> {

    public final SubscriptionFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public ViewModelInitializer(final SubscriptionFragment fragment, final Qualifier qualifier,
            final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public SubscriptionViewModel invoke() {
        // Each invoke makes a new provider, but it reads the same store, so repeated calls return
        // the stored instance.
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
                // The factory ignores the requested class and always returns a
                // SubscriptionViewModel; the unchecked cast holds because get only ever asks for
                // that class.
                return (T) org.koin.java.KoinJavaComponent.get(SubscriptionViewModel.class, qualifier, parameters);
            }
        }).get(SubscriptionViewModel.class);
    }
}
