package app.location.list;

import d.k.a.a.k.b_2;
import d.k.a.a.k.d_2;

/**
 * Hands the ready map to its location holder and shows the order location on it.
 */
@SuppressWarnings("WeakerAccess")
public class MapReadyCallback implements d_2 {
        public final IxleTraCompletedAdapter.LocationViewHolder holder;

        public MapReadyCallback(IxleTraCompletedAdapter.LocationViewHolder holder, IxleTraCompletedAdapter adapter) {
                this.holder = holder;
               }

        @Override
        public void a(b_2 googleMap) {
            googleMap.c().b(false);
            // The map is stored before updateMap, so the showMap call finds it non-null and draws
            // the marker.
            IxleTraCompletedAdapter.LocationViewHolder.setMap(holder, googleMap);
            IxleTraCompletedAdapter.LocationViewHolder.updateMap(holder);
        }
}
