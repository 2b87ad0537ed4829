/*
 * Koin factory that creates a new Controller on each call from a LocationRepository looked up in
 * the scope. AppModule stores it under the Controller key, so a LocationRepository must be
 * resolvable whenever that key is requested.
 */
package app.di;

import app.levelup.repository.LocationRepository;
import app.sdk.lib.domain.usecase.Controller;

/** Builds a {@link Controller} from the scope's {@link LocationRepository}. */
public final class ControllerFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    @Override
    public Object invoke(Object receiver, Object parameters) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) parameters;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        // The parameters must be non-null, though nothing passed in them is used.
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        LocationRepository locationRepository = (LocationRepository) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LocationRepository.class), null, null);
        return new Controller(locationRepository);
    }

    public static final ControllerFactory INSTANCE = new ControllerFactory();

    /**
     * Arity 2.
     */
    public ControllerFactory() {
        super(2);
    }
}
