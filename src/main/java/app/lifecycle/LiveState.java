package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The latest state of a screen, taken from a stream while the screen observes it: the stream is
 * subscribed when the first observer becomes active and disposed when the last one stops; every
 * observer gets the latest state.
 *
 * @param <T> the state.
 */
public class LiveState<T> extends LiveData<T> {

    @NonNull
    private final Observable<T> source;

    @Nullable
    private Disposable subscription;

    public LiveState(@NonNull final Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (subscription == null) {
            subscription = source.observeOn(AndroidSchedulers.mainThread()).subscribe(this::deliver);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Passes a value of the stream to the observers; called on the main thread.
     */
    protected void deliver(final T value) {
        setValue(value);
    }
}
