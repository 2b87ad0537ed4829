package app.location.listeners;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import d.k.a.a.f.g.i_2;
import d.k.a.a.k.b.c_2;
import d.k.a.a.k.b_2;
import d.k.a.a.k.d_2;

/**
 * Sets up the map to show a single location.
 */
public class LocationMapReadyCallback implements d_2 {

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
    public void a(final b_2 map) {
        map.c().a(false);
        map.c().d(false);

        // Coordinates are taken from the location as given, without range checks.
        final LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());

        final c_2 options = new c_2();
        options.a(locationLatLng);
        map.a(options);

        // Begin at this location, centered, zoomed in.
        map.b(i_2.a(locationLatLng));
        map.b(i_2.b(15.0f));

        // Set up the map listeners.
        map.a(new MapCameraListener(this));
        // The marker listener reads the location and fragment from this callback.
        map.a(new MapMarkerClickListener(this));
    }
}
