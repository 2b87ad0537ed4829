package app.location.listeners;

import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import com.google.android.gms.maps.GoogleMap;

/**
 * Marker click listener which opens directions to the location.
 */
public class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    /**
     * Our owning callback.
     */
    public final LocationMapReadyCallback owner;

    /**
     * @param owner our owning callback, which provides the appropriate location.
     */
    public MapMarkerClickListener(final LocationMapReadyCallback owner) {
        this.owner = owner;
    }

    /**
     * Ignores which marker was clicked; the owner shows one location, so every click goes there.
     * Always returns true.
     */
    @Override
    public boolean onMarkerClick(final com.google.android.gms.maps.model.Marker marker) {
        owner.fragment.openDirections(owner.location);
        return true;
    }
}
