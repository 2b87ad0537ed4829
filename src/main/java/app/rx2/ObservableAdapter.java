package app.rx2;

import androidx.loader.content.Loader;
import rx.Observable;

/**
 * Utility to convert a loader into an observable.
 */
public final class ObservableAdapter {
  interface AdapterContract {}

  /**
   * The current in-use adapter.
   */
  public static volatile AdapterContract adapter = new DefaultAdapter(null);

  private static class DefaultAdapter implements AdapterContract {
    public DefaultAdapter() {
    }

    /**
     * Create an Observable Adapter.
     *
     * @param loader The asynchronous loader to wrap.
     */
    public <T> Observable<T> toObservable(Loader<T> loader) {
      // One subscription per call. The same object backs both the subscribe and unsubscribe
      // callbacks.
      final ListenerSubscription<T> sub = new ListenerSubscription<>(loader);
      return Observable.<T>create(sub::subscribe)
          .doOnUnsubscribe(sub::unsubscribe)
          .replay(1)
          .refCount()
          .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public DefaultAdapter(ConstructorMarker marker) {
    }
  }

  /**
   * Create an Observable Adapter.
   *
   * @param loader The asynchronous loader to wrap.
   */
  public static <T> Observable<T> toObservable(Loader<T> loader) {
    // The adapter must be a DefaultAdapter. Any other implementation throws ClassCastException
    // here.
    return ((DefaultAdapter) adapter).toObservable(loader);
  }
}
