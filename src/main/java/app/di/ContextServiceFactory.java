/*
 * Koin factory that fetches the scope's Context and returns a new DefaultPermissionChecker built
 * on it. RegisterMDefinition stores this object as the body of its Manager definition, so
 * resolving Manager through that definition runs this code.
 */
package app.di;

import android.content.Context;
import app.levelup.repository.DefaultPermissionChecker;

/** Builds a {@link DefaultPermissionChecker} from the scope's {@link Context}. */
public final class ContextServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
        // If no Context is reachable from the scope, the lookup throws Koin's resolution error at
        // this point.
        Context context = (Context) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return new DefaultPermissionChecker(context);
    }

    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    /**
     * Arity 2, for the scope and the parameters taken by invoke.
     */
    public ContextServiceFactory() {
        super(2);
    }
}
