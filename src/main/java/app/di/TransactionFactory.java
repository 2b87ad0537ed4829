/*
 * Stateless Koin definition function that builds TransactionQueries from the appId property and
 * four collaborators resolved by type from the scope: DistanceCalculator, ApiService,
 * OrderRepository and ProfileRepository.
 */
package app.di;

import app.levelup.repository.ApiService;
import app.client.core.domain.repository.OrderRepository;
import app.client.core.domain.repository.ProfileRepository;
import app.client.core.feature.logic.TransactionQueries;
import app.client.core.ui.location.util.DistanceCalculator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TransactionFactory extends Lambda implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, TransactionQueries> {
    public static final TransactionFactory INSTANCE = new TransactionFactory();

    public TransactionFactory() {
        super(2);
    }

    @Override
    public final TransactionQueries invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // appId may be stored as any Number and is narrowed with longValue, so Integer 42 becomes
        // 42L and Double 7.9 becomes 7; a non-numeric value throws ClassCastException.
        long longValue = ((Number) scope.getProperty("appId")).longValue();
        // Argument order must match the constructor: appId, then the calculator, ApiService, and
        // the order and profile repositories; each lookup uses no qualifier or parameters.
        return new TransactionQueries(longValue, (DistanceCalculator) scope.get(Reflection.getOrCreateKotlinClass(DistanceCalculator.class), null, null), (ApiService) scope.get(Reflection.getOrCreateKotlinClass(ApiService.class), null, null), (OrderRepository) scope.get(Reflection.getOrCreateKotlinClass(OrderRepository.class), null, null), (ProfileRepository) scope.get(Reflection.getOrCreateKotlinClass(ProfileRepository.class), null, null));
    }
}
