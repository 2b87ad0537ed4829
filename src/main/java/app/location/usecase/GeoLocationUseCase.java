package app.location.usecase;

import android.location.Location;

import androidx.annotation.NonNull;

import app.data.repository.GeoLocationRepository;

import rx.Observable;

/**
 * Finds the device's position from its {@link GeoLocationRepository}.
 */
public final class GeoLocationUseCase {

    @NonNull
    private final GeoLocationRepository repository;

    /**
     * @param repository where the position is read.
     */
    public GeoLocationUseCase(@NonNull final GeoLocationRepository repository) {
        this.repository = repository;
    }

    /**
     * @return the position, read when subscribed: {@link GeoLocationResult.Found}, or
     * {@link GeoLocationResult.NotFound} when it is not known.
     */
    @NonNull
    public Observable<GeoLocationResult> get() {
        return Observable.fromCallable(() -> {
            final Location location = repository.getLastLocation();
            return location != null ? new GeoLocationResult.Found(location)
                    : (GeoLocationResult) GeoLocationResult.NotFound.INSTANCE;
        });
    }
}
