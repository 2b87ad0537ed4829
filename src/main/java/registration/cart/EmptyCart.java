package registration.cart;

import app.mobile.core.domain.cart.CartRepository;

/**
 * Empty {@link CartRepository} implementation.
 */
public final class EmptyCart implements CartRepository {
}
