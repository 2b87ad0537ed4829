package app.viewstate;

import androidx.annotation.NonNull;

import app.lifecycle.LiveState;
import io.reactivex.Observable;

/**
 * The latest view state of a screen, taken from an RxJava 2 stream while the screen observes it
 * (see {@link LiveState}).
 *
 * @param <T> the view state.
 */
public class ViewStateStream<T> extends LiveState<T> {

    public ViewStateStream(@NonNull final Observable<T> source) {
        super(source);
    }
}
