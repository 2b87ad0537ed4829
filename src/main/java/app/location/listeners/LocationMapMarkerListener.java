package app.location.listeners;

import com.meldelia.levelup.ui.fragment.LevelUpLocationsMapFragment;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map listener for {@link LevelUpLocationsMapFragment}.
 */
public class LocationMapMarkerListener implements GoogleMap.OnInfoWindowClickListener {
    /**
     * Our owning fragment.
     */
    public final LevelUpLocationsMapFragment fragment;

    /**
     * Our owning map.
     */
    public final GoogleMap map;

    public boolean enabled;

    /**
     * @param owner our owning fragment.
     * @param map our owning map.
     */
    public LocationMapMarkerListener(final LevelUpLocationsMapFragment owner, final GoogleMap map) {
        // Stores the fragment and map exactly as given; neither is checked for null.
        this.fragment = owner;
        this.map = map;
    }

}
