package shared.rx;

import androidx.annotation.NonNull;

import app.lifecycle.LiveEvent;
import app.lifecycle.LiveState;

import io.reactivex.Flowable;
import io.reactivex.Observable;

/**
 * The general helpers, plus those that turn a view model's streams into what its screen
 * observes.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    protected AnalyticsHelper() {
    }

    /**
     * @return the stream shared by its subscribers, each new one getting the latest value first.
     */
    @NonNull
    public static <T> Observable<T> share(@NonNull final Observable<T> source) {
        return source.replay(1).refCount();
    }

    /** Same as {@link #share(Observable)}. */
    @NonNull
    public static <T> Flowable<T> share(@NonNull final Flowable<T> source) {
        return source.replay(1).refCount();
    }

    /**
     * @return the stream's values as one-time events of the screen.
     */
    @NonNull
    public static <T> LiveEvent<T> toLiveEvent(@NonNull final Observable<T> source) {
        return new LiveEvent<>(source);
    }

    /** Same as {@link #toLiveEvent(Observable)}. */
    @NonNull
    public static <T> LiveEvent<T> toLiveEvent(@NonNull final Flowable<T> source) {
        return new LiveEvent<>(source.toObservable());
    }

    /**
     * @return the stream's values as the screen's latest state.
     */
    @NonNull
    public static <T> LiveState<T> toLiveState(@NonNull final Observable<T> source) {
        return new LiveState<>(source);
    }

    /** Same as {@link #toLiveState(Observable)}. */
    @NonNull
    public static <T> LiveState<T> toLiveState(@NonNull final Flowable<T> source) {
        return new LiveState<>(source.toObservable());
    }
}
