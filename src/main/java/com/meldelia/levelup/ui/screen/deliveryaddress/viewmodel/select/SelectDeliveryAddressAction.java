package com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select;

import androidx.annotation.NonNull;

/**
 * What the address search screen's views ask of its view model.
 */
public abstract class SelectDeliveryAddressAction {

    /** The text searched for changed. */
    public static final class QueryChanged extends SelectDeliveryAddressAction {
        @NonNull
        public final String query;

        public QueryChanged(@NonNull final String query) {
            this.query = query;
        }
    }

    /** The query field gained or lost the focus. */
    public static final class QueryFocusChanged extends SelectDeliveryAddressAction {
        public final boolean hasFocus;

        public QueryFocusChanged(final boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    /** The message's retry button was pressed. */
    public static final class Retry extends SelectDeliveryAddressAction {
        public static final Retry INSTANCE = new Retry();

        private Retry() {
        }
    }
}
