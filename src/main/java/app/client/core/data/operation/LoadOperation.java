package app.client.core.data.operation;

import rx.Observable;

/**
 * A load a screen starts when it shows and cancels when it hides (the cart, the priced order, the
 * user ...); {@link AbstractLoadOperation} runs it.
 *
 * @param <T> the loaded value
 */
public interface LoadOperation<T> {

    /** A new stream doing the load; nothing runs until it is subscribed to. */
    Observable<T> load();
}
