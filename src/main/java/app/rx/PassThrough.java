/*
 * Makes a stream shared among its subscribers while handing each new subscriber the latest item
 * first. apply() taps the upstream with a CacheHolder through doOnEach, shares it, and wraps it in
 * a CacheObservable. Each subscription to that goes through a CacheObserver, which replays the
 * holder's value before forwarding live events. Completion or error clears that value.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * instance holds no state; every call to apply() makes its own holder, so each stream it is applied to
 * caches separately.
 */
public final class PassThrough<T> implements ObservableTransformer<T, T> {
  public static final PassThrough<Object> instance = new PassThrough<>();

  @Override public ObservableSource apply(Observable upstream) {
    CacheHolder holder = new CacheHolder<>();

    // doOnEach comes before share(), so the holder sees each upstream event once, however many
    // observers are attached.
    return new CacheObservable<>(upstream.doOnEach(holder)
        .share(), holder);
  }

  static final class CacheObservable<T> extends Observable<T> {
    public final Observable<T> source;
    public final CacheHolder<T> holder;

    public CacheObservable(final Observable<T> source, final CacheHolder<T> holder) {
      this.source = source;
      this.holder = holder;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
      source.subscribe(new CacheObserver(observer, holder));
    }
  }

  static final class CacheObserver<T> implements Observer<T> {
    public final Observer<? super T> downstream;
    public final CacheHolder<T> holder;

    public CacheObserver(final Observer<? super T> downstream, final CacheHolder<T> holder) {
      this.downstream = downstream;
      this.holder = holder;
    }

    /**
     * A subscriber joining after items 1, 2 and 3 were emitted gets item 3 here at once, then item
     * 4 and later ones through onNext.
     */
    @Override public void onSubscribe(final Disposable d) {
      downstream.onSubscribe(d);
      T value = holder.value;

      // Replay the last seen value to the new subscriber.
      if (value != null && !d.isDisposed()) {
        downstream.onNext(value);
      }
    }

    @Override public void onNext(final T t) {
      downstream.onNext(t);
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    @Override public void onError(final Throwable e) {
      downstream.onError(e);
    }
  }

  static final class CacheHolder<T> implements Observer<T>, Subscriber<T> {
    /**
     * This is volatile because onNext writes it as upstream items arrive, while onSubscribe may
     * read it on the subscribing thread.
     */
    public volatile T value;

    public CacheHolder() {
    }

    @Override public void onSubscribe(final Disposable d) {
    }

    @Override public void onSubscribe(final Subscription s) {
    }

    @Override public void onNext(final T t) {
      value = t;
    }

    @Override public void onComplete() {
      value = null;
    }

    @Override public void onError(final Throwable t) {
      value = null;
    }
  }
}
