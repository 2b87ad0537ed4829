/*
 * Lazily resolves the fragment's snackbar binding: each invoke asks Koin's Java helper for a
 * MessageViewBinding with the stored qualifier and parameter supplier, so the lookup waits until
 * the binding is first used.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

import com.meldelia.levelup.ui.message.MessageViewBinding;

/**
 * Resolves the fragment's snackbar binding from Koin, with the fragment's parameters.
 */
public final class SnackbarViewBindingInitializer implements Function0<MessageViewBinding> {

    public final SubscriptionFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public SnackbarViewBindingInitializer(final SubscriptionFragment fragment, final Qualifier qualifier,
            final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public MessageViewBinding invoke() {
        // The supplier is passed uncalled and Koin calls it while resolving; whether each call
        // gives a new binding or a shared one depends on the module's definition.
        return org.koin.java.KoinJavaComponent.get(MessageViewBinding.class, qualifier, parameters);
    }
}
