package app.map.transform;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.map.list.ListItems;
import app.map.locations.MapResources;
import app.map.locations.MapViewState;

/**
 * Adds the locations of the next page after the rows listed (from {@link #afterIndex} on, the
 * rows the page was asked at), without the loading row and without the locations already listed.
 */
public final class NextPageTransform extends ViewStateTransform {

    @NonNull
    public final List<Location> locations;

    public final int afterIndex;

    @NonNull
    public final MapResources mapResources;

    /**
     * @param locations the page's locations.
     * @param afterIndex the position the page was asked at.
     * @param mapResources formats the distances.
     */
    public NextPageTransform(@NonNull final List<Location> locations, final int afterIndex,
            @NonNull final MapResources mapResources) {
        this.locations = locations;
        this.afterIndex = afterIndex;
        this.mapResources = mapResources;
    }

    @Override
    public MapViewState transform(final MapViewState viewState) {
        final List<ListItems> items = new ArrayList<>();
        final Set<Long> listed = new HashSet<>();
        for (final ListItems item : viewState.listItems) {
            if (item instanceof ListItems.Marker) {
                continue;
            }
            if (item instanceof ListItems.LocationItem) {
                listed.add(((ListItems.LocationItem) item).location.getId());
            }
            items.add(item);
        }
        for (final Location location : locations) {
            if (listed.add(location.getId())) {
                items.add(createItem(location, false, viewState.userLatLng, mapResources, false));
            }
        }
        return MapViewState.copy(viewState, items, null, false, null, null, false, 62);
    }
}
