/*
 * Koin factory that takes the scope's DataSource and wraps it in a new KStore on every call.
 * PFactory makes the same lookup to build a PInteractor.
 */
package app.di;

import network.upload.api.DataSource;
import app.levelup.repository.KStore;

/** Builds a {@link KStore} from the scope's {@link DataSource}. */
public final class KFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
        // Any failure to resolve DataSource surfaces here, before a KStore is built.
        DataSource dataSource = (DataSource) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DataSource.class), null, null);
        return new KStore(dataSource);
    }

    public static final KFactory INSTANCE = new KFactory();

    /**
     * Arity 2, for the scope and the parameters.
     */
    public KFactory() {
        super(2);
    }
}
