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
    if (source.b_5 != null) {
      // There is already a listener registered
      throw new IllegalStateException("There is already a listener registered");
    }
    // The listener and all flags are set before source.e() runs.
    source.b_5 = listener;
    source.a_5 = 0;
    source.d_4 = true;
    source.f = false;
    source.e = false;
    source.e();
  }

  // Stops and abandons the loader, then detaches the listener.
  public final void unsubscribe() {
    source.d_4 = false;
    source.f();
    source.e = true;
    source.g();
    source.a(listener);
    // Cleared last, so ResultListener ignores any later result.
    subscriber = null;
  }
}
