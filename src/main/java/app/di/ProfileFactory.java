package app.di;

import app.levelup.repository.IxleTraRepository;
import app.cart.CartQueries;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Stateless shared INSTANCE; each call builds a new CartQueries around the IxleTraRepository
 * from scope.
 */
public final class ProfileFactory extends Lambda<CartQueries> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CartQueries> {
    public static final ProfileFactory INSTANCE = new ProfileFactory();

    public ProfileFactory() {
        super(2);
    }

    @Override
    public final CartQueries invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // IxleTraRepository is cast, not checked; another bound type throws ClassCastException.
        return new CartQueries((IxleTraRepository) scope.get(Reflection.getOrCreateKotlinClass(IxleTraRepository.class), null, null));
    }
}
