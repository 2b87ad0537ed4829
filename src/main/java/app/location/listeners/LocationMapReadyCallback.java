package app.location.listeners;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import d.k.a.a.f.g.i_2;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Sets up the map to show a single location.
 */
public class LocationMapReadyCallback implements OnMapReadyCallback {

    /**
     * Our owning fragment.
     */
    public final LocationFullDetailsFragment fragment;

    /**
     * The intended location to display.
     */
    public final Location location;

    /**
     * @param owner our containing fragment
     * @param location the location to display
     */
    public LocationMapReadyCallback(final LocationFullDetailsFragment owner, final Location location) {
        this.fragment = owner;
        this.location = location;
    }

    /**
     * Marks the one location, centers on it at zoom 15, then installs camera and marker click
     * listeners.
     */
    @Override
    public void onMapReady(final GoogleMap map) {
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);

        // Coordinates are taken from the location as given, without range checks.
        final LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());

        final MarkerOptions options = new MarkerOptions();
        options.position(locationLatLng);
        map.addMarker(options);

        // Begin at this location, centered, zoomed in.
        map.moveCamera(i_2.a(locationLatLng));
        map.moveCamera(i_2.b(15.0f));

        // Set up the map listeners.
        map.setOnCameraMoveStartedListener(new MapCameraListener(this));
        // The marker listener reads the location and fragment from this callback.
        map.setOnMarkerClickListener(new MapMarkerClickListener(this));
    }
}
