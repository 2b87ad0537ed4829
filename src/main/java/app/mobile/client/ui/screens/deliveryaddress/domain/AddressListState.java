package app.mobile.client.ui.screens.deliveryaddress.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.PlacesPrediction;
import com.meldelia.levelup.core.model.UserAddress;

import java.util.List;

/**
 * What the address search knows: the user's saved addresses, that there are none, that loading
 * failed, or the places that match what was typed.
 */
public abstract class AddressListState {

    private AddressListState() {
    }

    /** The user's saved addresses. */
    public static final class AddressListLoaded extends AddressListState {

        @NonNull
        public final List<UserAddress> addresses;

        public AddressListLoaded(@NonNull final List<UserAddress> addresses) {
            this.addresses = addresses;
        }
    }

    /** Loading failed; a retry may help or not. */
    public static final class AddressListError extends AddressListState {

        /** Whether trying again may help. */
        public final boolean canRetry;

        /** The message to show (a string resource), or null for the generic one. */
        @Nullable
        public final Integer messageRes;

        public AddressListError(final boolean canRetry, @Nullable final Integer messageRes) {
            this.canRetry = canRetry;
            this.messageRes = messageRes;
        }
    }

    /** The user has no saved address. */
    public static final class AddressListEmpty extends AddressListState {

        public static final AddressListEmpty INSTANCE = new AddressListEmpty();

        private AddressListEmpty() {
        }
    }

    /** The places that match the text typed. */
    public static final class PlacesResults extends AddressListState {

        @NonNull
        public final List<PlacesPrediction> predictions;

        public PlacesResults(@NonNull final List<PlacesPrediction> predictions) {
            this.predictions = predictions;
        }
    }
}
