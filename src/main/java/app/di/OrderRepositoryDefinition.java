/*
 * Koin definition function that returns a new OrderRepositoryImpl on each call, built over the
 * CartRepository resolved from the scope. The definition parameters are ignored.
 */
package app.di;

import app.data.OrderRepositoryImpl;
import app.levelup.repository.CartRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

public final class OrderRepositoryDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance used as the definition function.
     */
    public static final OrderRepositoryDefinition INSTANCE = new OrderRepositoryDefinition();

    public OrderRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        CartRepository cartRepository =
                (CartRepository) scope.get(Reflection.getOrCreateKotlinClass(CartRepository.class), null, null);
        return new OrderRepositoryImpl(cartRepository);
    }
}
