/*
 * Tells the dependency container how to build an EmptyCart. Each call returns a new instance,
 * which the module also binds as the CartRepository.
 */
package registration.factories;

import registration.cart.EmptyCart;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyCartProvider extends Lambda implements Function2 {

    /**
     * Single shared instance used as the EmptyCart definition in RegistrationModule.
     */
    public static final EmptyCartProvider instance = new EmptyCartProvider();

    public EmptyCartProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object paramsDefinition) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) receiver;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) paramsDefinition;
        if ($receiver == null) {
            Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        } else if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        } else {
            return new EmptyCart();
        }
    }
}
