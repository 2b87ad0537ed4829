package app.rx2;

import b.p.b.c_2;
import l.x;

public class ResultListener implements c_2.b_2 {
  public final ListenerSubscription subscription;

  public ResultListener(ListenerSubscription subscription) {
    this.subscription = subscription;
  }

  @Override
  public void a(c_2 loader, Object item) {
    x subscriber = subscription.subscriber;
    // Null after unsubscribe, so results that arrive after detaching are dropped.
    if (subscriber != null) {
      subscriber.b(item);
    }
  }
}
