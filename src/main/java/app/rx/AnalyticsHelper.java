package app.rx;

import androidx.annotation.NonNull;

import app.viewstate.ViewStateStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Joins the view models' RxJava 2 streams to the screens and to the RxJava 1 use cases.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * @param states the view states of a view model.
     * @return the latest state, for the screen to observe.
     */
    @NonNull
    public static <T> ViewStateStream<T> toLiveData(@NonNull final Observable<T> states) {
        return new ViewStateStream<>(states);
    }

    /**
     * @param transformer an RxJava 1 use case: actions in, results out.
     * @param strategy how the actions wait while the use case is busy.
     * @return the same use case for RxJava 2 streams.
     */
    @NonNull
    public static <A, R> ObservableTransformer<A, R> toFlowable(
            @NonNull final rx.Observable.Transformer<A, R> transformer,
            @NonNull final BackpressureStrategy strategy) {
        return actions -> Observable.<R>create(emitter -> {
            final rx.Subscription subscription = rx.Observable.<A>create(subscriber -> {
                final io.reactivex.disposables.Disposable source = actions.toFlowable(strategy)
                        .subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
                subscriber.setCancellation(source::dispose);
            }, rx.Emitter.BackpressureMode.BUFFER)
                    .compose(transformer)
                    .subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
            emitter.setCancellable(subscription::unsubscribe);
        });
    }
}
