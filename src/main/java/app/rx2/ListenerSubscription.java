package app.rx2;

import androidx.loader.content.Loader;
import rx.Subscriber;

public final class ListenerSubscription<T>  {
  public final Loader<T> source;
  public Subscriber<? super T> subscriber;
  public final Loader.OnLoadCompleteListener<T> listener = new ResultListener(this);

  public ListenerSubscription(Loader<T> source) {
    this.source = source;
  }

  // Registers the listener on the loader and starts it.
  public final void subscribe(Subscriber<? super T> subscriber) {
    this.subscriber = subscriber;

    // A loader holds only one listener. A second subscribe throws IllegalStateException.
    source.registerListener(0, listener);
    // The listener is registered before the loader starts.
    source.startLoading();
  }

  // Stops and abandons the loader, then detaches the listener.
  public final void unsubscribe() {
    source.stopLoading();
    source.abandon();
    source.unregisterListener(listener);
    // Cleared last, so ResultListener ignores any later result.
    subscriber = null;
  }
}
