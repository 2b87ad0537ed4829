package app.client.sdk.request.core;

import androidx.annotation.NonNull;

import java.io.IOException;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A request that can be canceled: once canceled, its answer is dropped.
 *
 * @param <T> the answer's type.
 */
public abstract class BaseRequest<T> implements Request<T> {

    /** True once {@link #cancel()} was called. */
    public volatile boolean canceled;

    /**
     * Sends the request and waits for its answer.
     *
     * @return the answer.
     * @throws IOException if the request fails.
     */
    @NonNull
    public abstract T send() throws IOException;

    /** Cancels the request: an answer that comes later is dropped. */
    public void cancel() {
        canceled = true;
    }

    @NonNull
    @Override
    public Observable<T> observe() {
        return Observable.fromCallable(this::send)
                .subscribeOn(Schedulers.io())
                .filter(answer -> !canceled);
    }
}
