package app.order.location;

import androidx.annotation.NonNull;

import app.levelup.common.usecase.location.MenuLandingLocationInteractor;
import app.levelup.common.usecase.location.MenuLandingLocationUseCase;
import app.menu.landing.LocationSource;
import io.reactivex.Observable;
import rx.Subscription;

/**
 * The menu landing's state, loaded again as the device moves (the distance to the store changes);
 * the first position is the one the landing started with. Nothing comes while the position can't
 * be had.
 */
public final class DeviceLocationSource implements LocationSource {

    @NonNull
    private final MenuLandingLocationInteractor interactor;
    @NonNull
    private final MenuLandingLoader loader;

    public DeviceLocationSource(@NonNull final MenuLandingLocationInteractor interactor,
            @NonNull final MenuLandingLoader loader) {
        this.interactor = interactor;
        this.loader = loader;
    }

    @NonNull
    @Override
    public Observable<MenuLandingState> source() {
        return Observable.<MenuLandingLocationUseCase>create(emitter -> {
            final Subscription subscription = interactor.asObservable()
                    .subscribe(emitter::onNext, emitter::onError);
            emitter.setCancellable(subscription::unsubscribe);
        })
                .ofType(MenuLandingLocationUseCase.LocationUpdate.class)
                .skip(1)
                .switchMap(update -> loader.load(false));
    }
}
