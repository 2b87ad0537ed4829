/*
 * Map-ready callback that clears the camera-move-started and marker-click listeners once the map
 * is ready. These are the same two listener kinds that LocationMapReadyCallback installs. The
 * owning fragment passed to the constructor is not stored.
 */
package app.location.listeners;

import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Map callback for {@link LocationFullDetailsFragment}.
 */
public class FullDetailsMapCallback implements OnMapReadyCallback {

    /**
     * @param owner our owning fragment
     */
    public FullDetailsMapCallback(final LocationFullDetailsFragment owner) {

    }

    @Override
    public void onMapReady(final GoogleMap map) {
        /* Clear the listeners. */
        map.setOnCameraMoveStartedListener((GoogleMap.OnCameraMoveStartedListener) null);
        // Setting each listener to null leaves the map with no handler for that event.
        map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) null);
    }
}
