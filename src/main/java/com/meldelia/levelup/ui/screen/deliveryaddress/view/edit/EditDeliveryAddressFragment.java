package com.meldelia.levelup.ui.screen.deliveryaddress.view.edit;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.mobile.android.ui.feature.deliveryaddress.DeliveryAddressParams;

/**
 * Edits the delivery address given in its arguments (a picked place or a saved address).
 */
public final class EditDeliveryAddressFragment extends Fragment {

    public static final Companion Companion = new Companion();

    /** The arguments' key of the {@link DeliveryAddressParams}. */
    public static final String ARG_PARAMS = "params";

    /** Builds the fragment's arguments. */
    public static final class Companion {
        /**
         * @return arguments holding params.
         */
        @NonNull
        public Bundle createArguments(@NonNull final DeliveryAddressParams params) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_PARAMS, params);
            return bundle;
        }
    }
}
