package app.menu.landing;

import io.reactivex.functions.Function;

import d.m.a.c.mapping.ViewStateMapper;
import app.order.location.MenuLandingState;

/**
 * Maps a landing state to what the screen shows, through the view-state reducer.
 */
final class ViewStateReducerMapper implements Function<MenuLandingState, LandingViewState> {

    private final ViewStateMapper<MenuLandingState, LandingViewState> reducer;

    ViewStateReducerMapper(final ViewStateMapper<MenuLandingState, LandingViewState> reducer) {
        this.reducer = reducer;
    }

    @Override
    public LandingViewState apply(final MenuLandingState state) {
        return reducer.convertToViewState(state);
    }
}
