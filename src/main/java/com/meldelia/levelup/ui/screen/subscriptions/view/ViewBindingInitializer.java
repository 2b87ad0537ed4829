/*
 * Lazily resolves the fragment's view binding: each invoke asks Koin's Java helper for a
 * SubscriptionViewBinding with the stored qualifier and parameter supplier, deferring the lookup
 * to first use.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Resolves the fragment's view binding from Koin, with the fragment's parameters.
 */
public final class ViewBindingInitializer implements Function0<SubscriptionViewBinding> {

    public final SubscriptionFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public ViewBindingInitializer(final SubscriptionFragment fragment, final Qualifier qualifier,
            final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public SubscriptionViewBinding invoke() {
        // Koin calls the parameter supplier itself while resolving; the module's definition
        // decides whether a new binding or a shared one comes back.
        return org.koin.java.KoinJavaComponent.get(SubscriptionViewBinding.class, qualifier, parameters);
    }
}
