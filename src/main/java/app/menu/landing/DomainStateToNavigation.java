package app.menu.landing;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.order.location.MenuLandingState;

/**
 * Lets through to navigation only the landing states that may go on to checkout.
 */
final class DomainStateToNavigation implements Function<MenuLandingState, ObservableSource<MenuLandingState>> {

    private final MenuLandingViewModel viewModel;

    DomainStateToNavigation(final MenuLandingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public ObservableSource<MenuLandingState> apply(final MenuLandingState state) {
        return viewModel.canCheckout(state) ? Observable.just(state) : Observable.empty();
    }
}
