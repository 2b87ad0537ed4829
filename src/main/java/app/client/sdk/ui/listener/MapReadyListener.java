package app.client.sdk.ui.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.meldelia.levelup.ui.fragment.AbstractLocationsMapFragment;

/**
 * Sets up the locations map once it is ready: the locations are loaded around the camera's
 * centre whenever it stops moving, and the fragment gets the map.
 */
public final class MapReadyListener implements OnMapReadyCallback {

    /**
     * The map's fragment.
     */
    @NonNull
    private final AbstractLocationsMapFragment fragment;

    /**
     * @param fragment the map's fragment.
     */
    public MapReadyListener(@NonNull final AbstractLocationsMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap map) {
        ((ClusterManagerListener) fragment.mClusterManager).setMap(map);
        map.setOnCameraIdleListener(fragment.mClusterManager);
        fragment.onClusterManagerReady(map);
    }
}
