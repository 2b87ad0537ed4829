package app.mobile.client.ui.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The latest state of a screen, taken from an RxJava 1 stream while the screen observes it: the
 * stream is subscribed when the first observer becomes active and unsubscribed when the last one
 * stops; every observer gets the latest state.
 *
 * @param <T> the state.
 */
public class ReactiveState<T> extends LiveData<T> {

    @NonNull
    private final Observable<T> source;

    @Nullable
    private Subscription subscription;

    public ReactiveState(@NonNull final Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (subscription == null) {
            subscription = source.observeOn(AndroidSchedulers.mainThread()).subscribe(this::setValue);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
