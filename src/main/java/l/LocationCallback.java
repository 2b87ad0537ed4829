package l;

/**
 * Receives the outcome of a use case, on the main thread.
 *
 * @param <T> the value the use case gives.
 */
public interface LocationCallback<T> {

    /**
     * @param value the value loaded.
     */
    void onSuccess(T value);

    /**
     * @param error why the value could not be loaded.
     */
    void onError(Throwable error);
}
