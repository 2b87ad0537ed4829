package app.ui.map.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import app.map.locations.MapEvent;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of the map screen's view model: takes the {@link MapEvent}s the view sends and hands them
 * on as {@link #viewEvents()}, which the view model turns into its actions.
 *
 * @param <A> the actions the view model handles.
 */
public abstract class MapBaseViewModel<A> extends ViewModel {

    /** The events sent by the view. */
    @NonNull
    private final PublishSubject<MapEvent> events = PublishSubject.create();

    /**
     * Takes an event of the view.
     *
     * @param event the event.
     */
    public final void sendEvent(@NonNull final MapEvent event) {
        events.onNext(event);
    }

    /**
     * @return the events sent by the view, from now on.
     */
    @NonNull
    public final Observable<MapEvent> viewEvents() {
        return events.asObservable();
    }
}
