/*
 * Koin factory that AppModule stores under the CartItemsLoader key. Each call resolves an
 * IxleTraRepository from the scope and builds a new CartItemsLoader around it. PresenterFactory
 * makes the same lookup but also needs a LocationSource.
 */
package app.di;

import app.levelup.repository.IxleTraRepository;
import app.ixletra.CartItemsLoader;

/** Builds a {@link CartItemsLoader} from the scope's dependencies. */
public final class ManagerFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
        // This lookup is the only dependency; nothing from the parameters is used.
        IxleTraRepository ixleTraRepository =
                (IxleTraRepository) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IxleTraRepository.class), null, null);
        return new CartItemsLoader(ixleTraRepository);
    }

    public static final ManagerFactory INSTANCE = new ManagerFactory();

    /**
     * Arity 2.
     */
    public ManagerFactory() {
        super(2);
    }
}
