package app.mobile.client.ui.screens.deliveryaddress.view.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.message.view.MessageViewState;
import app.mobile.sdk.common.adapter.ListItem;

import java.util.Collections;
import java.util.List;

/**
 * What the address search shows: the saved addresses or the places found (never both), whether
 * the shown section is loading, a message, the text searched for, and the two lists' rows.
 */
public final class AddressListViewState {

    /** Whether the saved addresses are shown (else the places found). */
    public final boolean showAddresses;
    /** Whether the shown section is loading. */
    public final boolean loading;
    @Nullable
    public final MessageViewState message;
    @Nullable
    public final String query;
    /** The places' rows. */
    @NonNull
    public final List<? extends ListItem> places;
    /** The saved addresses' rows. */
    @NonNull
    public final List<? extends ListItem> addresses;

    public AddressListViewState(final boolean showAddresses, final boolean loading,
            @Nullable final MessageViewState message, @Nullable final String query,
            @NonNull final List<? extends ListItem> places,
            @NonNull final List<? extends ListItem> addresses) {
        this.showAddresses = showAddresses;
        this.loading = loading;
        this.message = message;
        this.query = query;
        this.places = places;
        this.addresses = addresses;
    }

    /**
     * Each set bit of the mask (1, 2, 4, ... in parameter order) takes that parameter's default:
     * addresses shown, not loading, a hidden message, no query, no rows.
     */
    public AddressListViewState(final boolean showAddresses, final boolean loading,
            @Nullable final MessageViewState message, @Nullable final String query,
            @Nullable final List<? extends ListItem> places,
            @Nullable final List<? extends ListItem> addresses, final int mask) {
        this((mask & 1) != 0 || showAddresses, (mask & 2) == 0 && loading,
                (mask & 4) != 0 || message == null ? new MessageViewState() : message, (mask & 8) != 0 ? null : query,
                (mask & 16) != 0 || places == null ? Collections.<ListItem>emptyList() : places,
                (mask & 32) != 0 || addresses == null ? Collections.<ListItem>emptyList() : addresses);
    }
}
