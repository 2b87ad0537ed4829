package app.viewstate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The latest view state of a screen, taken from an RxJava 2 stream while the screen observes it:
 * the stream is subscribed when the first observer becomes active and disposed of when the last
 * one stops; every observer gets the latest state.
 *
 * @param <T> the view state.
 */
public class ViewStateStream<T> extends LiveData<T> {

    @NonNull
    private final Observable<T> source;

    @Nullable
    private Disposable subscription;

    public ViewStateStream(@NonNull final Observable<T> source) {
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
            subscription.dispose();
            subscription = null;
        }
    }
}
