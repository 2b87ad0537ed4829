package com.example.app.ui.screen.menu.view.screen;

import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Gives the menu screen its view binding, made by Koin with the screen's activity, menu entry and
 * views.
 */
public final class ViewBindingInitializer implements Function0<ViewBinding> {

    public final MenuScreenFragment fragment;

    public final Qualifier qualifier;

    public final Function0<DefinitionParameters> parameters;

    public ViewBindingInitializer(final MenuScreenFragment fragment, final Qualifier qualifier,
            final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public ViewBinding invoke() {
        return org.koin.java.KoinJavaComponent.get(ViewBinding.class, qualifier, parameters);
    }
}
