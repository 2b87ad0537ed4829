package app.mobile.client.ui.screens.deliveryaddress.view.list;

import androidx.annotation.Nullable;

import app.message.view.MessageViewState;
import app.mobile.sdk.common.adapter.ListItem;

import java.util.List;

/**
 * What the address search shows: whether the saved addresses are loading or there are none, a
 * message, the text searched for, the places found and the saved addresses.
 */
public final class AddressListViewState {

    public final boolean addressesLoading;
    public final boolean addressesEmpty;
    @Nullable
    public final MessageViewState message;
    @Nullable
    public final String query;
    @Nullable
    public final List<? extends ListItem> placeItems;
    @Nullable
    public final List<? extends ListItem> addressItems;

    public AddressListViewState(final boolean addressesLoading, final boolean addressesEmpty,
            @Nullable final MessageViewState message, @Nullable final String query,
            @Nullable final List<? extends ListItem> placeItems,
            @Nullable final List<? extends ListItem> addressItems) {
        this.addressesLoading = addressesLoading;
        this.addressesEmpty = addressesEmpty;
        this.message = message;
        this.query = query;
        this.placeItems = placeItems;
        this.addressItems = addressItems;
    }

    /** Each set bit of the mask (1, 2, 4, ... in parameter order) takes that parameter's default. */
    public AddressListViewState(final boolean addressesLoading, final boolean addressesEmpty,
            @Nullable final MessageViewState message, @Nullable final String query,
            @Nullable final List<? extends ListItem> placeItems,
            @Nullable final List<? extends ListItem> addressItems, final int mask) {
        this((mask & 1) == 0 && addressesLoading, (mask & 2) == 0 && addressesEmpty,
                (mask & 4) != 0 ? null : message, (mask & 8) != 0 ? null : query,
                (mask & 16) != 0 ? null : placeItems, (mask & 32) != 0 ? null : addressItems);
    }
}
