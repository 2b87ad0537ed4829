package app.mobile.core.domain.usecase;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * One piece of work of the app's domain (load the cart, post an order, poll an order ...): each
 * call to {@link #load()} gives a new stream that does the work when it is subscribed to. A
 * screen can also start the work with {@link #subscribe(Subscriber)} and drop it with
 * {@link #unsubscribe()} when it pauses; subscribing again first drops the earlier run.
 *
 * @param <T> the result type
 */
public abstract class UseCase<T> {

    private Subscription subscription;

    /** A new stream doing this work; nothing runs until it is subscribed to. */
    public abstract Observable<T> load();

    /** Starts the work, delivering its results to {@code subscriber}. */
    public final synchronized void subscribe(Subscriber<? super T> subscriber) {
        unsubscribe();
        subscription = load().subscribe(subscriber);
    }

    /** Stops the work started by {@link #subscribe(Subscriber)}, if it still runs. */
    public final synchronized void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
