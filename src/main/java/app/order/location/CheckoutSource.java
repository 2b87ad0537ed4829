package app.order.location;

import androidx.annotation.NonNull;

import app.menu.landing.CartUpdateSource;
import app.menu.landing.MenuLandingViewEvent;
import io.reactivex.Observable;

/**
 * The menu landing's state, loaded again when the user goes on with the order: the cart, now of
 * the store shown, may go on to checkout.
 */
public final class CheckoutSource implements CartUpdateSource {

    @NonNull
    private final MenuLandingLoader loader;

    public CheckoutSource(@NonNull final MenuLandingLoader loader) {
        this.loader = loader;
    }

    @NonNull
    @Override
    public Observable<MenuLandingState> source(
            @NonNull final Observable<MenuLandingViewEvent> events) {
        return events.ofType(MenuLandingViewEvent.Checkout.class)
                .switchMap(checkout -> loader.checkout());
    }
}
