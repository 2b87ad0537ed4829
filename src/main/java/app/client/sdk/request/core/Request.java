package app.client.sdk.request.core;

import androidx.annotation.NonNull;

import rx.Observable;

/**
 * A request whose answer is of type {@code T}.
 *
 * @param <T> the answer's type.
 */
public interface Request<T> {

    /**
     * @return the answer, worked out on the I/O scheduler when subscribed; an error when the
     * request fails. A canceled request gives no answer.
     */
    @NonNull
    Observable<T> observe();
}
