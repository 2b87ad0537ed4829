package app.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Hands back the holder it was given on every invoke, the same instance each time.
 */
public final class ParamsHolder extends Lambda implements Function0<j.a.b.g.a_2> {
    public final j.a.b.g.a_2 params;

    public ParamsHolder(j.a.b.g.a_2 parametersHolder) {
        super(0);
        this.params = parametersHolder;
    }

    @Override
    public final j.a.b.g.a_2 invoke() {
        return this.params;
    }
}
