/*
 * Stateless Koin definition function that builds a new ApiController around the ApiService found
 * in the calling scope; because it holds no fields, one shared INSTANCE can serve all callers.
 */
package app.di;

import app.levelup.repository.ApiService;
import app.client.core.feature.logic.ApiController;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class CardReaderFactory extends Lambda implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ApiController> {
    public static final CardReaderFactory INSTANCE = new CardReaderFactory();

    public CardReaderFactory() {
        super(2);
    }

    @Override
    public final ApiController invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // ApiService is resolved by type with no qualifier or parameters, and each invoke makes a
        // new ApiController.
        return new ApiController((ApiService) scope.get(Reflection.getOrCreateKotlinClass(ApiService.class), null, null));
    }
}
