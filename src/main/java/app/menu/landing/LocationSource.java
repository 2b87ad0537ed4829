package app.menu.landing;

import io.reactivex.Observable;

import app.order.location.MenuLandingState;

/**
 * The menu landing's states as its store (pickup or delivering) changes.
 */
public interface LocationSource {

    /**
     * @return the landing's state each time its store changes.
     */
    Observable<MenuLandingState> source();
}
