package app.deliveryaddress.screen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class DeliveryAddressViewModel extends ViewModel {

    @NotNull
    public final MutableLiveData<Unit> editEvent = new MutableLiveData<>();

    /**
     * Called by the navigator after an AddAddressEvent. Observers of getEditEvent receive the
     * signal.
     */
    public final void fireEditEvent() {
        editEvent.postValue(Unit.INSTANCE);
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
