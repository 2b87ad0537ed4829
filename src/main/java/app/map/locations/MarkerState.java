package app.map.locations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * The markers on the map, one per location listed, and the id of the selected location (or null).
 */
public final class MarkerState {

    @NonNull
    public final List<MapMarker> markers;

    @Nullable
    public final Long selectedLocationId;

    public MarkerState(@NonNull final List<MapMarker> markers, @Nullable final Long selectedLocationId) {
        this.markers = markers;
        this.selectedLocationId = selectedLocationId;
    }

    /** Bit 1 of {@code mask} gives no markers. */
    public MarkerState(@Nullable final List<MapMarker> markers, final int mask) {
        this((mask & 1) != 0 || markers == null ? Collections.<MapMarker>emptyList() : markers, null);
    }
}
