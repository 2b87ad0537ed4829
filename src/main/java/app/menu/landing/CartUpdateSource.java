package app.menu.landing;

import io.reactivex.Observable;

import app.order.location.MenuLandingState;

/**
 * The menu landing's states after the cart is updated from the screen's events.
 */
public interface CartUpdateSource {

    /**
     * @param events the events the screen dispatched.
     * @return the landing's state after each update the events make.
     */
    Observable<MenuLandingState> source(Observable<MenuLandingViewEvent> events);
}
