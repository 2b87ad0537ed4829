package app.di;

import java.util.Arrays;

/** Supplies a copy of the given values each time it is invoked. */
public final class ArrayCopyProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Object[] values;

    @Override
    public Object invoke() {
        // A fresh array is copied on each call, so the stored one is never passed out. A null
        // values array fails at values.length.
        Object[] values = this.values;
        return org.koin.core.parameter.DefinitionParametersKt.parametersOf(Arrays.copyOf(values, values.length));
    }

    public ArrayCopyProvider(Object[] values) {
        super(0);
        this.values = values;
    }
}
