/*
 * Subscriber that ignores items and completion and passes each error to
 * CrashReportingKt.logException.
 */
package app.rx2;

import app.tracking.CrashReportingKt;
import rx.Subscriber;

public class LoggingSubscriber<T> extends Subscriber<T> {
  @Override
  public void onCompleted() {
    // Nothing.
  }

  @Override
  public void onError(Throwable error) {
    CrashReportingKt.logException(error);
  }

  @Override
  public void onNext(T item) {
    // Nothing.
  }
}
