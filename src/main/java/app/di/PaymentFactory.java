/*
 * Stateless Koin definition function that builds a new MenuQueries each time it is invoked, from
 * the MenuRepository resolved in the calling scope.
 */
package app.di;

import app.client.core.data.repository.MenuRepository;
import app.client.core.feature.logic.MenuQueries;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PaymentFactory extends Lambda implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, MenuQueries> {
    public static final PaymentFactory INSTANCE = new PaymentFactory();

    public PaymentFactory() {
        super(2);
    }

    @Override
    public final MenuQueries invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // Besides the repository, the constructor gets null and the int 2 as its remaining
        // arguments; the scope lookup uses no qualifier or parameters.
        return new MenuQueries((MenuRepository) scope.get(Reflection.getOrCreateKotlinClass(MenuRepository.class), null, null), null, 2);
    }
}
