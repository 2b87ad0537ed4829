package app.order.location;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

/**
 * The menu landing's first state, loaded when the screen starts; the cart is not yet on its way
 * to checkout.
 */
public final class MenuLandingInitialization implements InitializationUseCase {

    @NonNull
    private final MenuLandingLoader loader;

    public MenuLandingInitialization(@NonNull final MenuLandingLoader loader) {
        this.loader = loader;
    }

    @NonNull
    @Override
    public Observable<MenuLandingState> invoke() {
        return loader.load(false);
    }
}
