/*
 * Koin factory that produces a new IxleTraRepository around the scope's Context each time it runs.
 * The PresenterFactory and ManagerFactory lookups for IxleTraRepository can be served by this
 * factory when it is declared for that key.
 */
package app.di;

import android.content.Context;
import app.levelup.repository.IxleTraRepository;

/** Builds an {@link IxleTraRepository} from the scope's {@link Context}. */
public final class ContextGFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    @Override
    public Object invoke(Object receiver, Object parameters) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) parameters;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        // A null parameters object fails here, even though the factory never reads it.
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        Context context =
                (Context) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return new IxleTraRepository(context);
    }

    public static final ContextGFactory INSTANCE = new ContextGFactory();

    /**
     * Arity 2, for the scope and the parameters.
     */
    public ContextGFactory() {
        super(2);
    }
}
