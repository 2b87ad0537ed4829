package com.example.app.ui.screen.menu.view.screen;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

import menuscreen.viewmodel.MenuScreenViewModel;

/**
 * Gives the menu screen its view model: kept in the fragment's view model store, made by Koin with
 * the fragment's menu entry the first time.
 */
public final class ViewModelInitializer implements Function0<MenuScreenViewModel> {

    public final MenuScreenFragment fragment;

    public final Qualifier qualifier;

    public final Function0<DefinitionParameters> parameters;

    public ViewModelInitializer(final MenuScreenFragment fragment, final Qualifier qualifier,
            final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public MenuScreenViewModel invoke() {
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
                return (T) org.koin.java.KoinJavaComponent.get(MenuScreenViewModel.class,
                        qualifier, parameters);
            }
        }).get(MenuScreenViewModel.class);
    }
}
