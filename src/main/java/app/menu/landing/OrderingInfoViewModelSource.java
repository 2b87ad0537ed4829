package app.menu.landing;

import io.reactivex.Observable;

import app.order.location.MenuLandingState;

/**
 * The menu landing's states as the order's settings (fulfillment type, ready time) change.
 */
public interface OrderingInfoViewModelSource {

    /**
     * @return the landing's state each time the order's settings change.
     */
    Observable<MenuLandingState> source();
}
