/*
 * Brings the map's markers in line with a list of loaded locations once the map is ready. The
 * fragment's id-to-marker map and marker-to-location map are kept in step: a location already
 * drawn has its marker moved and its entry replaced, a new one gets a new marker, and markers
 * whose ids are not in the list are taken off the map and out of both maps. The fragment is told
 * of each marker and then of the whole list.
 */
package app.client.sdk.ui.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.ui.fragment.AbstractLocationsMapFragment;

import app.location.model.LocationDistance;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws the loaded locations on the map: a marker for each new location, the existing marker
 * of a location shown before updated, and the markers of locations no longer loaded removed.
 */
public final class RenderLocationsCallback implements OnMapReadyCallback {

    /**
     * The map's fragment.
     */
    @NonNull
    private final AbstractLocationsMapFragment fragment;

    /**
     * The locations to draw.
     */
    @NonNull
    private final List<LocationDistance> locations;

    /**
     * @param fragment the map's fragment.
     * @param locations the locations to draw.
     */
    public RenderLocationsCallback(@NonNull final AbstractLocationsMapFragment fragment,
            @NonNull final List<LocationDistance> locations) {
        this.fragment = fragment;
        this.locations = locations;
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap map) {
        // A fragment no longer attached gets no markers and no callbacks.
        if (!fragment.isAdded()) {
            return;
        }

        // Ids in the list; a location listed twice keeps one marker, which its second pass
        // updates.
        final Set<Long> shown = new HashSet<>();
        for (final LocationDistance location : locations) {
            final long id = location.location.getId();
            shown.add(id);
            final Marker existing = fragment.mClusterItems.get(id);
            if (existing != null) {
                existing.setPosition(new LatLng(location.location.getLatitude(),
                        location.location.getLongitude()));
                fragment.mMarkerLocations.put(existing, location);
                fragment.onMarkerUpdated(existing, location);
            } else {
                final Marker marker = map.addMarker(fragment.createMarkerOptions(location));
                fragment.mClusterItems.put(id, marker);
                fragment.mMarkerLocations.put(marker, location);
                fragment.onMarkerRendered(marker, location);
            }
        }

        // Entries are dropped through the iterator so the map is not changed under the walk; an
        // empty list removes every marker.
        final Iterator<Map.Entry<Long, Marker>> markers =
                fragment.mClusterItems.entrySet().iterator();
        while (markers.hasNext()) {
            final Map.Entry<Long, Marker> entry = markers.next();
            if (!shown.contains(entry.getKey())) {
                fragment.mMarkerLocations.remove(entry.getValue());
                entry.getValue().remove();
                markers.remove();
            }
        }

        // Called only after the markers match the list.
        fragment.onLocationsRendered(locations);
    }
}
