package app.kit.android.arch.lifecycle.rx;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.lifecycle.LiveEvent;
import app.mobile.client.ui.state.ReactiveState;

/**
 * Turns the streams of a view model into what a screen observes.
 */
public final class LiveDataConversions {

    private LiveDataConversions() {
    }

    /**
     * @param events one-time events (navigation) of an RxJava 2 stream.
     * @return the events, each handled once.
     */
    @NonNull
    public static <T> LiveData<T> toLiveData(@NonNull final io.reactivex.Observable<T> events) {
        return new LiveEvent<>(events);
    }

    /**
     * @param states the states of an RxJava 1 stream.
     * @return the latest state.
     */
    @NonNull
    public static <T> ReactiveState<T> toReactiveState(@NonNull final rx.Observable<T> states) {
        return new ReactiveState<>(states);
    }
}
