package app.sdk.lib.domain.usecase;

import android.location.Location;

import androidx.annotation.NonNull;

import app.levelup.repository.LocationRepository;

import rx.Observable;

/**
 * Observes the device's location through a {@link LocationRepository}, as results: each fix is
 * {@link Result.Found}; a failure (no permission, no location service) ends the stream with
 * {@link Result.Error}.
 */
public final class Controller {

    /**
     * A result of observing the location.
     */
    public abstract static class Result {

        private Result() {
        }

        /**
         * The device is at the location.
         */
        public static final class Found extends Result {
            @NonNull
            public final Location location;

            public Found(@NonNull final Location location) {
                this.location = location;
            }
        }

        /**
         * The app may not read the device location.
         */
        public static final class PermissionDenied extends Result {
        }

        /**
         * The location could not be observed.
         */
        public static final class Error extends Result {
            @NonNull
            public final Throwable error;

            public Error(@NonNull final Throwable error) {
                this.error = error;
            }
        }
    }

    @NonNull
    public final LocationRepository repository;

    public Controller(@NonNull final LocationRepository repository) {
        this.repository = repository;
    }

    /**
     * @return the location's results, until unsubscribed.
     */
    @NonNull
    public Observable<Result> observeLocation() {
        return repository.getLocation()
                .map(location -> (Result) new Result.Found(location))
                .onErrorReturn(Result.Error::new);
    }
}
