package app.levelup.common.usecase.location;

import androidx.annotation.NonNull;

import app.levelup.repository.LocationRepository;
import rx.Observable;

/**
 * Watches the device's location through the repository, as {@link MenuLandingLocationUseCase}
 * results; a failure ends the stream with a {@link MenuLandingLocationUseCase.LocationUnavailable}
 * rather than an error.
 */
public final class MenuLandingLocationInteractor {

    @NonNull
    private final LocationRepository repository;

    public MenuLandingLocationInteractor(@NonNull final LocationRepository repository) {
        this.repository = repository;
    }

    @NonNull
    public Observable<MenuLandingLocationUseCase> asObservable() {
        return repository.getLocation()
                .map(location -> (MenuLandingLocationUseCase)
                        new MenuLandingLocationUseCase.LocationUpdate(location))
                .onErrorReturn(MenuLandingLocationUseCase.LocationUnavailable::new);
    }
}
