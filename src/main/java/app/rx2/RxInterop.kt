package app.rx2

import io.reactivex.ObservableTransformer
import rx.subscriptions.Subscriptions

/**
 * Applies the transformer to this stream.
 */
fun <T, R> io.reactivex.Observable<T>.composeWith(
    transformer: ObservableTransformer<T, R>
): io.reactivex.Observable<R> = compose(transformer)

/**
 * This RxJava 2 stream as an RxJava 1 Observable: each subscriber subscribes to it, and
 * unsubscribing disposes of that subscription.
 */
fun <T : Any> io.reactivex.Observable<T>.toV1Observable(): rx.Observable<T> =
    rx.Observable.unsafeCreate { subscriber ->
        val disposable = subscribe(
            { subscriber.onNext(it) },
            { subscriber.onError(it) },
            { subscriber.onCompleted() }
        )
        subscriber.add(Subscriptions.create { disposable.dispose() })
    }
