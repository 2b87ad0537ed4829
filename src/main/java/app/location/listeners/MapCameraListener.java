package app.location.listeners;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map listener created by {@link LocationMapReadyCallback}.
 */
public class MapCameraListener implements GoogleMap.OnCameraMoveStartedListener {
    /**
     * Callback that created us.
     */
    public final LocationMapReadyCallback owner;

    /**
     * @param owner callback that created us.
     */
    public MapCameraListener(final LocationMapReadyCallback owner) {
        // Keeps the creating callback; this class adds no behaviour itself.
        this.owner = owner;
    }

    @Override
    public void onCameraMoveStarted(final int reason) {
    }
}
