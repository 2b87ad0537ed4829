package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-time events of a screen (for example navigation), taken from a stream while the screen
 * observes it: each event is handled once, and not again when the screen comes back.
 *
 * @param <T> the event.
 */
public class LiveEvent<T> extends LiveState<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    public LiveEvent(@NonNull final Observable<T> source) {
        super(source);
    }

    @Override
    public void observe(@NonNull final LifecycleOwner owner,
            @NonNull final Observer<? super T> observer) {
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    protected void deliver(final T value) {
        pending.set(true);
        super.deliver(value);
    }
}
