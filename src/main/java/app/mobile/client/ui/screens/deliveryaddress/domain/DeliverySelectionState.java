package app.mobile.client.ui.screens.deliveryaddress.domain;

import androidx.annotation.NonNull;

import app.mobile.client.ui.text.FormattedText;

import com.google.android.libraries.places.api.model.Place;
import com.meldelia.levelup.core.model.UserAddress;

/**
 * Where choosing a delivery address stands: a saved address or a found place is being looked at,
 * it is being saved, it was saved (the result), there is nothing to choose, or it failed.
 */
public abstract class DeliverySelectionState {

    private DeliverySelectionState() {
    }

    /** A saved address is shown. */
    public static final class AddressSelected extends DeliverySelectionState {

        @NonNull
        public final UserAddress address;

        public AddressSelected(@NonNull final UserAddress address) {
            this.address = address;
        }
    }

    /** A place found by the search is shown. */
    public static final class PlaceSelected extends DeliverySelectionState {

        @NonNull
        public final Place place;

        public PlaceSelected(@NonNull final Place place) {
            this.place = place;
        }
    }

    /** The address is being saved. */
    public static final class Saving extends DeliverySelectionState {

        public static final Saving INSTANCE = new Saving();

        private Saving() {
        }
    }

    /** The address was saved: it is the result. */
    public static final class ResultsLoaded extends DeliverySelectionState {

        @NonNull
        public final UserAddress result;

        public ResultsLoaded(@NonNull final UserAddress result) {
            this.result = result;
        }
    }

    /** There is no address to choose. */
    public static final class Empty extends DeliverySelectionState {

        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

    /** Choosing failed. */
    public static final class Failed extends DeliverySelectionState {

        @NonNull
        public final FormattedText message;

        public Failed(@NonNull final FormattedText message) {
            this.message = message;
        }
    }
}
