package app.menu.landing;

import io.reactivex.Observable;

import app.order.location.MenuLandingState;

/**
 * The menu landing's states as the order-ahead cart changes.
 */
public interface CartSource {

    /**
     * @return the landing's state each time the cart changes.
     */
    Observable<MenuLandingState> source();
}
