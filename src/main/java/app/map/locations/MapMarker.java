package app.map.locations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.Marker;

import app.map.list.ListItems;

/**
 * A location's marker on the map: the list {@link #item} it shows, whether it is the selected one
 * (drawn larger) and, once the view has added it to the map, the map's {@link #marker}.
 */
public final class MapMarker {

    /** The location's row. */
    @NonNull
    final ListItems.LocationItem item;

    /** Whether the location is the selected one. */
    public final boolean selected;

    /** The marker on the map, set by the view when it adds it. */
    @Nullable
    Marker marker;

    /**
     * @param item the location's row.
     * @param selected whether the location is the selected one.
     */
    public MapMarker(@NonNull final ListItems.LocationItem item, final boolean selected) {
        this.item = item;
        this.selected = selected;
    }

    /** @return the location's row. */
    @NonNull
    public ListItems.LocationItem getItem() {
        return item;
    }

    /** @return whether the location is the selected one. */
    public boolean isSelected() {
        return selected;
    }

    /** @return the marker on the map, once added. */
    @Nullable
    public Marker getMarker() {
        return marker;
    }

    /** @param marker the marker on the map. */
    public void setMarker(@Nullable final Marker marker) {
        this.marker = marker;
    }
}
