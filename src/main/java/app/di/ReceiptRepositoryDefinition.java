/*
 * Koin definition function bridging the scope's IxleTraRepository into a CurrentUserLoader.
 * Because it holds no state of its own, any scope that supplies an IxleTraRepository can use it.
 */
package app.di;

import app.ixletra.CurrentUserLoader;
import app.levelup.repository.IxleTraRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class ReceiptRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless, so one shared instance is enough wherever this definition is registered.
     */
    public static final ReceiptRepositoryDefinition INSTANCE = new ReceiptRepositoryDefinition();

    public ReceiptRepositoryDefinition() {
        super(2);
    }

    /**
     * Parameters are ignored. Returns a new CurrentUserLoader built from the scope's
     * IxleTraRepository on every call.
     */
    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // Resolution fails if the scope holds no definition for IxleTraRepository.
        IxleTraRepository ixleTraRepository =
                (IxleTraRepository) scope.get(Reflection.getOrCreateKotlinClass(IxleTraRepository.class), null, null);
        return new CurrentUserLoader(ixleTraRepository);
    }
}
