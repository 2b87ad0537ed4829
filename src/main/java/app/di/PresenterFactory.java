/*
 * Koin factory that AppModule keys as CartLocationLoader. Each run resolves an IxleTraRepository
 * and then a LocationSource from the scope, and passes both, in that order, to a new
 * CartLocationLoader. ContextGFactory is one shown way to make an IxleTraRepository, and it would
 * in turn require a Context.
 */
package app.di;

import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.ixletra.CartLocationLoader;

/** Builds a {@link CartLocationLoader} from the scope's dependencies. */
public final class PresenterFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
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
        // The repository is looked up before LocationSource, so a missing repository fails first.
        IxleTraRepository ixleTraRepository =
                (IxleTraRepository) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IxleTraRepository.class), null, null);
        LocationSource locationSource =
                (LocationSource) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LocationSource.class), null, null);
        // The constructor takes the repository first, then the location source.
        return new CartLocationLoader(ixleTraRepository, locationSource);
    }

    public static final PresenterFactory INSTANCE = new PresenterFactory();

    public PresenterFactory() {
        // Arity 2.
        super(2);
    }
}
