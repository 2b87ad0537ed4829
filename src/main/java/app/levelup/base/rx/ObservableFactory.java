package app.levelup.base.rx;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import rx.Observable;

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
}
