package app.client.sdk.ui.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.ui.fragment.AbstractLocationsMapFragment;

/**
 * Once the map's camera stops moving, loads the locations nearest the point the map is centred
 * on.
 */
public final class ClusterManagerListener implements GoogleMap.OnCameraIdleListener {

    /**
     * The map's fragment.
     */
    @NonNull
    private final AbstractLocationsMapFragment fragment;

    /**
     * The map, once it is ready.
     */
    private GoogleMap map;

    /**
     * @param fragment the map's fragment.
     */
    public ClusterManagerListener(@NonNull final AbstractLocationsMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param map the map whose camera is followed.
     */
    public void setMap(@NonNull final GoogleMap map) {
        this.map = map;
    }

    @Override
    public void onCameraIdle() {
        if (map != null && fragment.isAdded()) {
            final LatLng target = map.getCameraPosition().target;
            fragment.setCoordinates(target.latitude, target.longitude);
        }
    }
}
