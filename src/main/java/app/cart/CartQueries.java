package app.cart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import app.levelup.repository.IxleTraRepository;
import app.rewards.Cart;
import rx.Observable;

/**
 * Reads the cart of the menu screens: the order-ahead configuration and the cart's items, as a
 * {@link Cart}, or {@link CartResult.NoCart} while no store has been chosen for one.
 */
public class CartQueries {

    @NonNull
    public final IxleTraRepository repository;

    public CartQueries(@NonNull final IxleTraRepository repository) {
        this.repository = repository;
    }

    /**
     * @return emits the current cart once when subscribed to.
     */
    @NonNull
    public Observable<CartResult> cart() {
        return Observable.zip(repository.getConfiguration(), repository.getCartItems(),
                (configuration, items) -> configuration.getCartLocationId() == null
                        ? CartResult.NoCart.INSTANCE
                        : new CartResult.CompletedCart(new Cart(configuration, items)));
    }

    /** What {@link #cart()} finds. */
    public abstract static class CartResult {

        private CartResult() {
        }

        /** @return the cart, or null for {@link NoCart}. */
        @Nullable
        public abstract Cart getCart();

        /** No store has been chosen, so there is no cart. */
        public static final class NoCart extends CartResult {

            public static final NoCart INSTANCE = new NoCart();

            private NoCart() {
            }

            @Nullable
            @Override
            public Cart getCart() {
                return null;
            }

            @Override
            public String toString() {
                return "NoCart";
            }
        }

        /** The cart of the chosen store, which may hold no items yet. */
        public static final class CompletedCart extends CartResult {

            @NonNull
            public final Cart cart;

            public CompletedCart(@NonNull final Cart cart) {
                this.cart = cart;
            }

            @NonNull
            @Override
            public Cart getCart() {
                return cart;
            }

            @Override
            public boolean equals(final Object other) {
                return this == other
                        || other instanceof CompletedCart && cart.equals(((CompletedCart) other).cart);
            }

            @Override
            public int hashCode() {
                return cart.hashCode();
            }

            @Override
            public String toString() {
                return "CompletedCart(cart=" + cart + ")";
            }
        }
    }
}
