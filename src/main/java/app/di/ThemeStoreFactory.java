/*
 * Stateless Koin definition function that wraps the scope's LocationRepository in a new
 * LocationQueries; one INSTANCE is shared because the class keeps no state.
 */
package app.di;

import network.locations.LocationRepository;
import app.usecase.LocationQueries;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ThemeStoreFactory extends Lambda<LocationQueries> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, LocationQueries> {
    public static final ThemeStoreFactory INSTANCE = new ThemeStoreFactory();

    public ThemeStoreFactory() {
        super(2);
    }

    @Override
    public final LocationQueries invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // The lookup is by type only, without qualifier or parameters, and a new LocationQueries
        // is built on each call.
        return new LocationQueries((LocationRepository) scope.get(Reflection.getOrCreateKotlinClass(LocationRepository.class), null, null));
    }
}
