package app.mobile.client.ui.menu.landing.pickup;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.mobile.client.ui.text.FormattedText;

/**
 * Names a pickup store on the menu landing: its name, or its street address when it has none.
 */
public final class PickupFormatter {

    @NonNull
    public FormattedText format(@NonNull final Location location) {
        final String name = location.getName();
        return FormattedText.of(name != null && !name.isEmpty() ? name
                : String.valueOf(location.getStreetAddress()));
    }
}
