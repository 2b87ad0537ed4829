/*
 * Lazily resolves the fragment's navigation router: each invoke asks Koin's Java helper for a
 * NavigationRouter with the stored qualifier and parameter supplier, so nothing is looked up until
 * the router is first needed.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

import com.meldelia.levelup.ui.arch.navigation.NavigationRouter;

/**
 * Resolves the fragment's navigation router from Koin, with the fragment's parameters.
 */
public final class NavigationRouterInitializer implements Function0<NavigationRouter> {

    public final SubscriptionFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public NavigationRouterInitializer(final SubscriptionFragment fragment, final Qualifier qualifier,
            final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public NavigationRouter invoke() {
        // The supplier is passed uncalled, and Koin calls it while resolving; whether this returns
        // a fresh router or a shared one depends on the module's definition.
        return org.koin.java.KoinJavaComponent.get(NavigationRouter.class, qualifier, parameters);
    }
}
