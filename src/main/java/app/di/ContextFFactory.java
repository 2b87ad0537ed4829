/*
 * Koin factory that asks its scope for a Context when it runs and wraps it in a new ContextFStore,
 * so every call yields a fresh store.
 */
package app.di;

import android.content.Context;
import app.levelup.repository.ContextFStore;

/** Builds a {@link ContextFStore} from the scope's {@link Context}. */
public final class ContextFFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * Receives the resolving scope and the definition parameters. The parameters are only
     * null-checked and are otherwise unused.
     */
    @Override
    public Object invoke(Object receiver, Object parameters) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) parameters;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // The scope throws if no Context definition is reachable, so in that case no store is
        // created.
        Context con =
                (Context) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return new ContextFStore(con);
    }

    public static final ContextFFactory INSTANCE = new ContextFFactory();

    /**
     * Arity 2 matches invoke's scope and parameters.
     */
    public ContextFFactory() {
        super(2);
    }
}
