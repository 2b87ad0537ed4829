package app.mobile.client.ui.screens.deliveryaddress.view.detail;

import androidx.annotation.Nullable;

import app.mobile.client.ui.text.FormattedText;

import com.google.android.libraries.places.api.model.Place;
import com.meldelia.levelup.core.model.UserAddress;

/**
 * What the address detail shows: the address's title and subtitle, whether it is loading, where
 * it is, whether it is being saved or failed, and the saved address or found place it shows.
 */
public final class AddressDetailViewState {

    @Nullable
    public final FormattedText title;
    @Nullable
    public final FormattedText subtitle;
    public final boolean loading;
    public final double latitude;
    public final double longitude;
    public final boolean saving;
    public final boolean failed;
    @Nullable
    public final UserAddress address;
    @Nullable
    public final Place place;

    public AddressDetailViewState(@Nullable final FormattedText title,
            @Nullable final FormattedText subtitle, final boolean loading, final double latitude,
            final double longitude, final boolean saving, final boolean failed,
            @Nullable final UserAddress address, @Nullable final Place place) {
        this.title = title;
        this.subtitle = subtitle;
        this.loading = loading;
        this.latitude = latitude;
        this.longitude = longitude;
        this.saving = saving;
        this.failed = failed;
        this.address = address;
        this.place = place;
    }

    /** Each set bit of the mask (1, 2, 4, ... in parameter order) takes that parameter's default. */
    public AddressDetailViewState(@Nullable final FormattedText title,
            @Nullable final FormattedText subtitle, final boolean loading, final double latitude,
            final double longitude, final boolean saving, final boolean failed,
            @Nullable final UserAddress address, @Nullable final Place place, final int mask) {
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : subtitle,
                (mask & 4) == 0 && loading, (mask & 8) != 0 ? 0.0d : latitude,
                (mask & 16) != 0 ? 0.0d : longitude, (mask & 32) == 0 && saving,
                (mask & 64) == 0 && failed, (mask & 128) != 0 ? null : address,
                (mask & 256) != 0 ? null : place);
    }
}
