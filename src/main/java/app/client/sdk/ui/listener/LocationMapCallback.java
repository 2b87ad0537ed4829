package app.client.sdk.ui.listener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Puts the location's marker on the details' small map and centres the map on it.
 */
public final class LocationMapCallback implements OnMapReadyCallback {

    /** Street-level zoom. */
    private static final float ZOOM = 15f;

    @NonNull
    private final Fragment fragment;

    @NonNull
    private final LatLng latLng;

    /**
     * @param fragment the details screen holding the map.
     * @param latLng where the location is.
     */
    public LocationMapCallback(@NonNull final Fragment fragment, @NonNull final LatLng latLng) {
        this.fragment = fragment;
        this.latLng = latLng;
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        if (fragment.isAdded()) {
            map.addMarker(new MarkerOptions().position(latLng));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }
}
