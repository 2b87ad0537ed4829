package app.location.listeners;

import com.meldelia.levelup.ui.fragment.LevelUpLocationsMapFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;

import android.content.Intent;

import app.location.model.LocationDistance;
import app.resources.strings.StringResourceIds;
import d.k.a.a.f.g.i_2;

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

    /**
     * Opens the full details of the location whose marker's info window was clicked.
     */
    @Override
    public void onInfoWindowClick(final Marker marker) {
        final LocationDistance location = fragment.getMarkerLocation(marker);
        if (location != null) {
            final Intent intent = i_2.a(fragment.requireContext(),
                    StringResourceIds.levelup_activity_location_full_details);
            intent.putExtra(LocationFullDetailsActivity.EXTRA_LOCATION, location.location);
            fragment.startActivity(intent);
        }
    }

}
