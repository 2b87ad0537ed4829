package app.location.listeners;

import d.k.a.a.k.b_2;

/**
 * Map listener created by {@link LocationMapReadyCallback}.
 */
public class MapCameraListener implements b_2.d_2 {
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
}
