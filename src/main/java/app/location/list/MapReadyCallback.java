/*
 * Receives the map that a LocationViewHolder requested with getMapAsync. It turns off the map
 * toolbar, stores the map on that holder and then draws the order marker on it.
 */
package app.location.list;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Hands the ready map to its location holder and shows the order location on it.
 */
@SuppressWarnings("WeakerAccess")
public class MapReadyCallback implements OnMapReadyCallback {
        public final IxleTraCompletedAdapter.LocationViewHolder holder;

        public MapReadyCallback(IxleTraCompletedAdapter.LocationViewHolder holder, IxleTraCompletedAdapter adapter) {
                this.holder = holder;
               }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // The map must be stored before updateMap, because showMap does nothing while the
            // holder's map is null.
            IxleTraCompletedAdapter.LocationViewHolder.setMap(holder, googleMap);
            IxleTraCompletedAdapter.LocationViewHolder.updateMap(holder);
        }
}
