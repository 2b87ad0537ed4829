/*
 * Declares the registration dependencies in a container module: CartInteractor, RegistrationFlags
 * and EmptyCart, each built by its provider's shared instance. EmptyCart is also bound as
 * CartRepository, and CartUseCaseProvider needs that binding to build its CartInteractor. All
 * three are declared as factories, so the container creates a new object on every request.
 */
package registration.factories;

import app.base.generated.helpers.SqlTableFactory;
import app.mobile.core.domain.cart.CartInteractor;
import app.mobile.core.domain.cart.CartRepository;
import registration.cart.EmptyCart;
import registration.flags.RegistrationFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class RegistrationModule extends Lambda implements Function1 {

    @Override
    public Object invoke(Object receiver) {
        org.koin.core.module.Module $receiver = (org.koin.core.module.Module) receiver;
        if ($receiver == null) {
            Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        } else {
            // CartInteractor
            CartUseCaseProvider cartUseCaseProvider = CartUseCaseProvider.instance;
            // Factory kind means the container calls the provider again on each request instead of
            // caching one instance.
            org.koin.core.definition.Kind factory = org.koin.core.definition.Kind.Factory;
            // Built with no qualifier and no scope name, so the definition is found by the
            // CartInteractor type alone.
            org.koin.core.definition.BeanDefinition definition = new org.koin.core.definition.BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(CartInteractor.class));
            definition.definition = cartUseCaseProvider;
            $receiver.declareDefinition(definition, SqlTableFactory.makeOptions(definition, factory, false, false, 1));

            // RegistrationFlags
            RegistrationFlagsProvider flagsProvider = RegistrationFlagsProvider.instance;
            org.koin.core.definition.Kind flagsFactory = org.koin.core.definition.Kind.Factory;
            org.koin.core.definition.BeanDefinition flagsDefinition = new org.koin.core.definition.BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(RegistrationFlags.class));
            flagsDefinition.definition = flagsProvider;
            $receiver.declareDefinition(flagsDefinition, SqlTableFactory.makeOptions(flagsDefinition, flagsFactory, false, false, 1));

            // EmptyCart, also bound to CartRepository
            EmptyCartProvider emptyCartProvider = EmptyCartProvider.instance;
            org.koin.core.definition.Kind cartFactory = org.koin.core.definition.Kind.Factory;
            // Declared under the EmptyCart class, while declareAndBind below also registers it
            // under CartRepository.
            org.koin.core.definition.BeanDefinition cartDefinition = new org.koin.core.definition.BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(EmptyCart.class));
            cartDefinition.definition = emptyCartProvider;
            // Without this extra binding, the CartRepository lookup in CartUseCaseProvider would
            // find no matching definition.
            SqlTableFactory.declareAndBind($receiver, cartDefinition,
                    SqlTableFactory.makeOptions(cartDefinition, cartFactory, false, false, 1), CartRepository.class, cartDefinition);

            return Unit.INSTANCE;
        }
    }

    /**
     * Shared module-building function; invoking it once per module is enough to declare all three
     * definitions.
     */
    public static final RegistrationModule instance = new RegistrationModule();

    public RegistrationModule() {
        super(1);
    }
}
