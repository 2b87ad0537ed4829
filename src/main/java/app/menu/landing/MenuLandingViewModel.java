/*
 * Builds the menu landing screen's state by merging the initialization, cart, location,
 * ordering-info and cart-update streams with user events into one stream of MenuLandingState. That
 * shared state is mapped two ways: through the navigation reducer into one-shot FulfillmentLabel
 * events, and through the view-state reducer into LandingViewState values. The UI feeds events in
 * through dispatch, which pushes into the subject that both the merged stream and the cart-update
 * source read. canCheckout decides from one state whether checkout is allowed.
 */
package app.menu.landing;

import d.m.a.c.mapping.NewEntityMapper;
import d.m.a.c.mapping.ViewStateMapper;
import app.lifecycle.LiveEvent;
import app.lifecycle.LiveState;
import app.menu.navigation.FulfillmentLabel;
import app.order.location.InitializationUseCase;
import app.order.location.MenuLandingState;
import shared.rx.AnalyticsHelper;

/**
 * Menu Landing View Model
 */
public final class MenuLandingViewModel extends androidx.lifecycle.ViewModel {

    public final CartSource cartSource;
    public final CartUpdateSource cartUpdateSource;
    public final LocationSource locationSource;
    public final InitializationUseCase initializationUseCase;
    public final OrderingInfoViewModelSource orderingInfoViewModelSource;

    /**
     * Entry point for UI events; as a PublishSubject it hands each event only to observers
     * subscribed at that moment, so events dispatched before anything subscribes are dropped.
     */
    public final io.reactivex.subjects.PublishSubject<MenuLandingViewEvent> eventSubject;
    public final io.reactivex.Observable<MenuLandingViewEvent> eventStream;
    public final io.reactivex.Observable<MenuLandingState> domainState;
    public final LiveEvent<FulfillmentLabel> navigationStates;
    public final LiveState<LandingViewState> viewStates;

    public MenuLandingViewModel(
            CartSource cartSource,
            CartUpdateSource cartUpdateSource,
            LocationSource locationSource,
            InitializationUseCase initialization,
            NewEntityMapper<MenuLandingState, FulfillmentLabel> navigationReducer,
            OrderingInfoViewModelSource orderingInfoViewModelSource,
            ViewStateMapper<MenuLandingState, LandingViewState> viewStateReducer
    ) {

        // Each check throws before any field is assigned, so a missing dependency stops
        // construction instead of failing later inside a stream.
        if (cartSource == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cartSource, "cartSource");
            throw null;
        }

        if (cartUpdateSource == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cartUpdateSource, "cartUpdateSource");
            throw null;
        }

        if (locationSource == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(locationSource, "locationSource");
            throw null;
        }

        if (initialization == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initialization, "initializationUseCase");
            throw null;
        }

        if (navigationReducer == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navigationReducer, "navigationReducer");
            throw null;
        }

        if (orderingInfoViewModelSource == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orderingInfoViewModelSource, "orderingInfoViewModelSource");
            throw null;
        }

        if (viewStateReducer == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewStateReducer, "viewStateReducer");
            throw null;
        }

        this.cartSource = cartSource;
        this.cartUpdateSource = cartUpdateSource;
        this.locationSource = locationSource;
        this.initializationUseCase = initialization;
        this.orderingInfoViewModelSource = orderingInfoViewModelSource;

        // The subject must exist before the streams below are built, since eventStream and the
        // cart-update source both read it.
        eventSubject = io.reactivex.subjects.PublishSubject.create();
        // The event stream always begins with the Start event
        eventStream = eventSubject.startWith(MenuLandingViewEvent.Start.INSTANCE);

        // Events that are themselves MenuLandingState instances are passed through as domain
        // states; other event types reach the domain only through the cart-update source, which
        // gets the raw subject without the Start event.
        io.reactivex.Observable<MenuLandingState> domain = this.initializationUseCase.invoke()
                .mergeWith(eventStream.ofType(MenuLandingState.class))
                .mergeWith(this.cartSource.source())
                .mergeWith(this.locationSource.source())
                .mergeWith(this.orderingInfoViewModelSource.source())
                .mergeWith(this.cartUpdateSource.source(eventSubject));

        domainState = AnalyticsHelper.share(domain);

        // Each domain state goes through DomainStateToNavigation, which can emit zero or more
        // values, and each result is then mapped by the navigation reducer.
        io.reactivex.Observable<FulfillmentLabel> navigation = domainState.hide()
                .flatMap(new DomainStateToNavigation(this))
                .map(new NavigationReducerMapper(navigationReducer));
        navigationStates = AnalyticsHelper.toLiveEvent(navigation);

        // View states come straight from domainState, one per domain state, so navigation and
        // rendering see the same sequence of states.
        io.reactivex.Observable<LandingViewState> viewState = domainState.map(new ViewStateReducerMapper(viewStateReducer));
        viewStates = AnalyticsHelper.toLiveState(viewState);
    }

    public final LiveEvent<FulfillmentLabel> getNavigationStates() {
        return navigationStates;
    }

    public final LiveState<LandingViewState> getViewStates() {
        return viewStates;
    }

    /**
     * Null events are rejected here so they never reach the subject and its downstream operators.
     */
    public final void dispatch(MenuLandingViewEvent event) {

        if (event == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        }

        eventSubject.onNext(event);
    }

    /**
     * Only the two success states carry a validCart flag; every other state, and null (where
     * instanceof is false), returns false, e.g. a DeliverySuccess with validCart true returns
     * true.
     */
    public final boolean canCheckout(MenuLandingState state) {
        if (state instanceof MenuLandingState.DeliverySuccess) {
            return ((MenuLandingState.DeliverySuccess) state).validCart;
        } else {
            return state instanceof MenuLandingState.PickUpSuccess && ((MenuLandingState.PickUpSuccess) state).validCart;
        }
    }

}
