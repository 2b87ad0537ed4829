/*
 * Passes each Loader result as onNext to the subscriber its ListenerSubscription holds at that
 * moment.
 */
package app.rx2;

import androidx.loader.content.Loader;
import rx.Observer;

public class ResultListener implements Loader.OnLoadCompleteListener {
  public final ListenerSubscription subscription;

  public ResultListener(ListenerSubscription subscription) {
    this.subscription = subscription;
  }

  @Override
  public void onLoadComplete(Loader loader, Object item) {
    Observer subscriber = subscription.subscriber;
    // The subscriber is null before subscribe and after unsubscribe; results that arrive then are
    // dropped.
    if (subscriber != null) {
      subscriber.onNext(item);
    }
  }
}
