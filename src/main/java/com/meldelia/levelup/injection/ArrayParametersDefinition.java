/*
 * Supplies a Koin definition with positional parameters: each invoke wraps the held array, in its
 * order, through parametersOf.
 */
package com.meldelia.levelup.injection;

import androidx.annotation.NonNull;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.parameter.DefinitionParametersKt;

import kotlin.jvm.functions.Function0;

/**
 * Hands positional parameters, in the order given, to a Koin definition.
 */
public final class ArrayParametersDefinition implements Function0<DefinitionParameters> {

    @NonNull
    public final Object[] parameters;

    public ArrayParametersDefinition(@NonNull final Object[] parameters) {
        // The array is held, not copied, so element changes reach later invoke calls.
        this.parameters = parameters;
    }

    @Override
    public DefinitionParameters invoke() {
        return DefinitionParametersKt.parametersOf(parameters);
    }
}
