/*
 * Tells the dependency container how to build a CartInteractor. It takes the CartRepository
 * registered in the current scope and wraps it in a new interactor. In RegistrationModule, that
 * repository is the EmptyCart binding.
 */
package registration.factories;

import app.mobile.core.domain.cart.CartInteractor;
import app.mobile.core.domain.cart.CartRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class CartUseCaseProvider extends Lambda implements Function2 {

    /**
     * Single shared instance, registered as the CartInteractor definition by RegistrationModule.
     */
    public static final CartUseCaseProvider instance = new CartUseCaseProvider();

    public CartUseCaseProvider() {
        // An arity of 2 matches the scope and parameters arguments of invoke.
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
            // Looks up CartRepository with no qualifier and no parameters, so the unnamed binding
            // declared in the module is used.
            CartRepository repository = (CartRepository) $receiver.get(Reflection.getOrCreateKotlinClass(CartRepository.class), null,
                    null);
            return new CartInteractor(repository);
        }
    }
}
