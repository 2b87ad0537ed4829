/*
 * Koin factory that returns a new PInteractor around the DataSource found in the scope. KFactory
 * makes the same lookup to build a KStore. Each call produces a separate interactor.
 */
package app.di;

import network.upload.api.DataSource;
import app.levelup.repository.PInteractor;

/** Builds a {@link PInteractor} from the scope's {@link DataSource}. */
public final class PFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
        // If DataSource cannot be resolved, the lookup throws here and no interactor is built.
        DataSource dataSource = (DataSource) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DataSource.class), null, null);
        return new PInteractor(dataSource);
    }

    public static final PFactory INSTANCE = new PFactory();

    /**
     * Arity 2, for the scope and the parameters.
     */
    public PFactory() {
        super(2);
    }
}
