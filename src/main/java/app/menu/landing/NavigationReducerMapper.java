/*
 * Wraps a NewEntityMapper as an RxJava Function, so a stream of landing states can be mapped to
 * the FulfillmentLabel the screen navigates to.
 */
package app.menu.landing;

import io.reactivex.functions.Function;

import d.m.a.c.mapping.NewEntityMapper;
import app.menu.navigation.FulfillmentLabel;
import app.order.location.MenuLandingState;

/**
 * Maps a landing state to where the screen navigates, through the navigation reducer.
 */
final class NavigationReducerMapper implements Function<MenuLandingState, FulfillmentLabel> {

    private final NewEntityMapper<MenuLandingState, FulfillmentLabel> reducer;

    NavigationReducerMapper(final NewEntityMapper<MenuLandingState, FulfillmentLabel> reducer) {
        this.reducer = reducer;
    }

    @Override
    public FulfillmentLabel apply(final MenuLandingState state) {
        // Passes each state straight to the reducer; this mapper keeps no state of its own between
        // calls.
        return reducer.convertToNewEntity(state);
    }
}
