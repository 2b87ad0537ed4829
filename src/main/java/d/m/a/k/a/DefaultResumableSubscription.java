package d.m.a.k.a;

import androidx.annotation.NonNull;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Runs a stream once and keeps its results: pausing lets go of the subscriber, and resuming hands
 * a new subscriber what the stream gave, then what it gives next.
 *
 * @param <T> the results.
 */
public final class DefaultResumableSubscription<T> implements ResumableSubscription<T> {

    @NonNull
    private final Observable<T> results;

    private Subscription subscription;

    public DefaultResumableSubscription(@NonNull final Observable<T> source,
            @NonNull final Subscriber<T> subscriber) {
        results = source.cache();
        resume(subscriber);
    }

    /**
     * Stops delivering results until {@link #resume} is called; the stream keeps running.
     */
    public void pause() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * @param subscriber gets the results so far, then the next ones.
     */
    public void resume(@NonNull final Subscriber<T> subscriber) {
        pause();
        subscription = results.subscribe(subscriber);
    }
}
