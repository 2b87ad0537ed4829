package app.levelup.base.rx;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Makes streams of the app's loaders.
 */
public final class ObservableFactory {

    private ObservableFactory() {
    }

    /**
     * @return a stream of the loader's result, loaded on the subscribing thread each time the
     * stream is subscribed.
     */
    @NonNull
    public static <T> Observable<T> fromLoader(@NonNull final AsyncTaskLoader<T> loader) {
        return Observable.fromCallable(loader::loadInBackground);
    }

    /**
     * @return a stream of each result the loader delivers: subscribed on the main thread, it starts
     * the loader, which delivers again whenever its content changes, until unsubscribed.
     */
    @NonNull
    public static <T> Observable<T> followLoader(@NonNull final AsyncTaskLoader<T> loader) {
        return Observable.unsafeCreate(subscriber -> {
            final Loader.OnLoadCompleteListener<T> listener =
                    (source, data) -> subscriber.onNext(data);
            loader.registerListener(0, listener);
            subscriber.add(Subscriptions.create(() -> {
                loader.unregisterListener(listener);
                loader.reset();
            }));
            loader.startLoading();
        });
    }
}
