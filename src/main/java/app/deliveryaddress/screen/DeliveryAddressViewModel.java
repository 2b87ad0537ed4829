package app.deliveryaddress.screen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import b.o.p;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class DeliveryAddressViewModel extends ViewModel {

    @NotNull
    public final p<Unit> editEvent = new p<>();

    /**
     * Called by the navigator after an AddAddressEvent. Observers of getEditEvent receive the
     * signal.
     */
    public final void fireEditEvent() {
        editEvent.a(Unit.INSTANCE);
    }

    /** LiveData that emits an event when there is a request to show the edit ui
     *
     * @return LiveData<Unit>
     */
    @NotNull
    public final LiveData<Unit> getEditEvent() {
        return editEvent;
    }
}
