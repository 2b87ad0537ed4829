/*
 * Koin module body that declares three factory beans: CheckoutViewModel built by
 * CheckoutViewModelFactory, DistanceCalculator built by CartStateFactory, and PaymentSession built
 * by PaymentSessionDefinition. All three use Kind.Factory with Options(false, false), so Koin runs
 * the matching definition function on every request and never caches a result. A caller requesting
 * PaymentSession must pass the owning AppCompatActivity as the first definition parameter, because
 * PaymentSessionDefinition casts it.
 */
package app.di;

import app.location.geo.distance.DistanceCalculator;
import app.payment.PaymentSession;
import app.util.CheckoutViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class ServicesModule extends Lambda implements Function1 {
    public static final ServicesModule INSTANCE = new ServicesModule();

    public ServicesModule() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        Module module = (Module) receiver;

        CheckoutViewModelFactory checkoutViewModelFactory = CheckoutViewModelFactory.INSTANCE;
        // Factory: each request for CheckoutViewModel gets a new instance.
        Kind kind = Kind.Factory;
        BeanDefinition definition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(CheckoutViewModel.class));
        definition.definition = checkoutViewModelFactory;
        definition.setKind(kind);
        module.declareDefinition(definition, new Options(false, false));

        CartStateFactory cartStateFactory = CartStateFactory.INSTANCE;
        Kind cartKind = Kind.Factory;
        // The bean is keyed by DistanceCalculator, so requests for that type are served by
        // CartStateFactory.
        BeanDefinition cartDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DistanceCalculator.class));
        cartDefinition.definition = cartStateFactory;
        cartDefinition.setKind(cartKind);
        module.declareDefinition(cartDefinition, new Options(false, false));

        // PaymentSessionDefinition reads the owner from the request parameters; a request with no
        // AppCompatActivity first fails inside that definition.
        PaymentSessionDefinition paymentSessionDefinition = PaymentSessionDefinition.INSTANCE;
        Kind paymentKind = Kind.Factory;
        BeanDefinition paymentDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PaymentSession.class));
        paymentDefinition.definition = paymentSessionDefinition;
        paymentDefinition.setKind(paymentKind);
        module.declareDefinition(paymentDefinition, new Options(false, false));

        return Unit.INSTANCE;
    }
}
