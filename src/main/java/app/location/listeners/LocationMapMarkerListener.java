package app.location.listeners;

import com.meldelia.levelup.ui.fragment.LevelUpLocationsMapFragment;

import d.k.a.a.k.b_2;

/**
 * Map listener for {@link LevelUpLocationsMapFragment}.
 */
public class LocationMapMarkerListener implements b_2.f_2 {
    /**
     * Our owning fragment.
     */
    public final LevelUpLocationsMapFragment fragment;

    /**
     * Our owning map.
     */
    public final b_2 map;

    public boolean enabled;

    /**
     * @param owner our owning fragment.
     * @param map our owning map.
     */
    public LocationMapMarkerListener(final LevelUpLocationsMapFragment owner, final b_2 map) {
        // Stores the fragment and map exactly as given; neither is checked for null.
        this.fragment = owner;
        this.map = map;
    }

}
