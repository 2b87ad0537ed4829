package app.levelup.sdk.domain.interactor;

import androidx.annotation.NonNull;

import app.mobile.core.domain.usecase.UseCase;
import rx.Subscriber;

/**
 * A load whose work runs off the main thread and whose result is delivered on the main thread, so
 * a screen can show it as it arrives.
 *
 * @param <T> the loaded type.
 */
public abstract class LoadResult<T> extends UseCase<T> {

    /**
     * Starts the load; an earlier run of it is dropped first.
     *
     * @param subscriber gets the result on the main thread.
     */
    public final void execute(@NonNull final Subscriber<? super T> subscriber) {
        subscribe(subscriber);
    }
}
