package app.rx2;

import b.p.b.c_2;
import l.F;

public final class ListenerSubscription<T>  {
  public final c_2<T> source;
  public F<? super T> subscriber;
  public final c_2.b_2<T> listener = new ResultListener(this);

  public ListenerSubscription(c_2<T> source) {
    this.source = source;
  }

  // Registers the listener on the loader and starts it.
  public final void subscribe(F<? super T> subscriber) {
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
