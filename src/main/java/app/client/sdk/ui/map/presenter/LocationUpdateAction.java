package app.client.sdk.ui.map.presenter;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.functions.Action1;

/**
 * Takes the device's position to the presenter: the map then shows the locations around it, or
 * all the app's locations when the position is not known.
 */
public final class LocationUpdateAction implements Action1<Location> {

    @NonNull
    private final LocationsDisplayPresenter presenter;

    /**
     * @param presenter the map's presenter.
     */
    public LocationUpdateAction(@NonNull final LocationsDisplayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(@Nullable final Location location) {
        if (location != null) {
            presenter.lastLocation = location;
            presenter.searchAround(location.getLatitude(), location.getLongitude());
        } else {
            presenter.loadAll();
        }
    }
}
