/*
 * Koin module body that declares one factory bean keyed by PaymentCardState. The bean is built by
 * DeliveryAddressFactory.INSTANCE and then flagged as a view model, so each request builds a new
 * instance.
 */
package app.di;

import app.profile.PaymentCardState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class ProfileModule extends Lambda implements Function1 {
    public static final ProfileModule INSTANCE = new ProfileModule();

    public ProfileModule() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        Module module = (Module) receiver;
        DeliveryAddressFactory deliveryAddressFactory = DeliveryAddressFactory.INSTANCE;
        // Factory kind: Koin runs DeliveryAddressFactory on every request instead of caching one
        // instance.
        Kind kind = Kind.Factory;
        BeanDefinition definition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PaymentCardState.class));
        definition.definition = deliveryAddressFactory;
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));
        // Flags the already-declared definition object in place, so Koin's AndroidX view-model
        // support treats PaymentCardState as a ViewModel.
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(definition);
        return Unit.INSTANCE;
    }
}
