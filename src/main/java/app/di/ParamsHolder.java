/*
 * Wraps one DefinitionParameters in a zero-argument Kotlin function so it can be passed where Koin
 * expects a parameters supplier; invoke returns the same object each time.
 */
package app.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParamsHolder extends Lambda<org.koin.core.parameter.DefinitionParameters> implements Function0<org.koin.core.parameter.DefinitionParameters> {
    public final org.koin.core.parameter.DefinitionParameters params;

    public ParamsHolder(org.koin.core.parameter.DefinitionParameters parametersHolder) {
        super(0);
        this.params = parametersHolder;
    }

    @Override
    public final org.koin.core.parameter.DefinitionParameters invoke() {
        return this.params;
    }
}
