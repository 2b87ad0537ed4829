package app.mobile.core.domain.cart;

/**
 * Where the cart of a flow is kept. A flow that orders nothing (registration) binds
 * {@code registration.cart.EmptyCart}, which keeps no cart.
 */
public interface CartRepository {
}
