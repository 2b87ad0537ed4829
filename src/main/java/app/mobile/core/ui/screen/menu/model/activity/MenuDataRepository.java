package app.mobile.core.ui.screen.menu.model.activity;

import androidx.annotation.NonNull;

import app.cart.CartQueries;
import app.checkout.menu.state.CheckoutResolution;
import app.client.main.data.repository.LocationQueries;
import app.menu.message.ButtonArgument;
import app.menu.navigation.MenuNavigationEvent;
import app.menu.viewstate.MenuScreenViewState;
import app.scheduler.MainThreadSchedulers;
import app.scheduler.SchedulerProvider;
import app.util.CheckoutViewModel;
import d.m.a.c.mapping.NewEntityMapper;
import d.m.a.c.mapping.ViewStateMapper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The menu host's model: on each load it reads the cart and its store's location and resolves
 * what the host shows ({@link CheckoutResolution}): the view state of its message and cart review
 * button, and where it navigates (the store's menu, or the pay screen for a placed order).
 */
public final class MenuDataRepository {

    @NonNull
    public final CheckoutViewModel checkoutState;

    @NonNull
    public final CartQueries cartQueries;

    @NonNull
    public final LocationQueries locationQueries;

    /** Maps a resolution to the navigation it leads to. */
    @NonNull
    public final NewEntityMapper<CheckoutResolution, MenuNavigationEvent> routeMapper;

    /** Maps a resolution to the host's view state. */
    @NonNull
    public final ViewStateMapper<CheckoutResolution, MenuScreenViewState> stateMapper;

    @NonNull
    public final SchedulerProvider schedulers;

    /** The loads asked for: each is the button that asked, or null for a plain load. */
    private final PublishSubject<ButtonArgument> loads = PublishSubject.create();

    /** The resolution of each load, on the main thread, shared by the outputs. */
    @NonNull
    public final Observable<CheckoutResolution> resolutions;

    @SuppressWarnings("unchecked")
    public MenuDataRepository(@NonNull final CheckoutViewModel checkoutState,
            @NonNull final CartQueries cartQueries, @NonNull final LocationQueries locationQueries,
            @NonNull final NewEntityMapper routeMapper, @NonNull final ViewStateMapper stateMapper,
            @NonNull final SchedulerProvider schedulers) {
        this.checkoutState = checkoutState;
        this.cartQueries = cartQueries;
        this.locationQueries = locationQueries;
        this.routeMapper = routeMapper;
        this.stateMapper = stateMapper;
        this.schedulers = schedulers;
        resolutions = loads.switchMap(button -> Observable.fromCallable(() -> load(button))
                .subscribeOn(Schedulers.io()))
                .observeOn(((MainThreadSchedulers) schedulers).mainThread())
                .share();
    }

    /**
     * Loads the cart and its location again.
     */
    public void load() {
        loads.onNext(ButtonArgument.NONE);
    }

    /**
     * Acts on a click of the message's button: a retry loads again, clearing the cart empties it
     * first.
     */
    public void dispatch(@NonNull final ButtonArgument button) {
        if (button != ButtonArgument.NONE) {
            loads.onNext(button);
        }
    }

    /**
     * @return the view state of each load.
     */
    @NonNull
    public Observable<MenuScreenViewState> viewStates() {
        return resolutions.map(stateMapper::convertToViewState);
    }

    /**
     * @return the navigation of the loads that lead somewhere, each once while it stays the same.
     */
    @NonNull
    public Observable<MenuNavigationEvent> navigation() {
        return resolutions.filter(resolution -> resolution instanceof CheckoutResolution.Success
                || resolution == CheckoutResolution.OrderComplete.INSTANCE)
                .map(routeMapper::convertToNewEntity)
                .distinctUntilChanged();
    }

    @NonNull
    private CheckoutResolution load(@NonNull final ButtonArgument button) {
        if (button == ButtonArgument.CLEAR_CART) {
            cartQueries.repository.clear();
        }
        final CartQueries.CartResult cart = cartQueries.cart().toBlocking().first();
        return CheckoutResolution.resolve(cart,
                locationQueries.cartLocation(cart).toBlocking().first(),
                checkoutState.isActive(cart));
    }
}
