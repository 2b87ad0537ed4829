package app.client.core.data.operation;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Runs a {@link LoadOperation} for a screen: {@link #subscribe(Subscriber)} starts the load and
 * delivers its results on the main thread, {@link #cancel()} drops it (and the screen it would
 * call back). Subscribing again first cancels the earlier run.
 *
 * @param <T> the loaded value
 */
public abstract class AbstractLoadOperation<T> implements LoadOperation<T> {

    /** Delivers on the main thread, where the screens' callbacks must run. */
    public static final Scheduler MAIN_THREAD = Schedulers.from(new MainThreadExecutor());

    private Subscription subscription;

    /** Starts the load, delivering its results to {@code subscriber} on the main thread. */
    public final synchronized void subscribe(final Subscriber<? super T> subscriber) {
        cancel();
        subscription = load().observeOn(MAIN_THREAD).subscribe(subscriber);
    }

    /** Stops the load started by {@link #subscribe(Subscriber)}, if it still runs. */
    public final synchronized void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * @param source the stream doing the load
     * @return an operation running {@code source}
     */
    public static <T> AbstractLoadOperation<T> of(final Observable<T> source) {
        return new AbstractLoadOperation<T>() {
            @Override
            public Observable<T> load() {
                return source;
            }
        };
    }

    /** Posts each task to the main looper. */
    private static final class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(final Runnable command) {
            handler.post(command);
        }
    }
}
