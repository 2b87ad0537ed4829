/*
 * Replaces a view state's list with location rows built from a nearby-locations list and a
 * favorites list. Favorites come first, wrapped between a section header and footer. The remaining
 * nearby locations follow, skipping any whose id is also a favorite, so no location appears twice.
 * Every row is built by createItem with the same selected flag, origin and MapResources, and the
 * origin is also stored in the returned state.
 */
package app.map.transform;

import com.meldelia.levelup.core.model.Location;

import app.map.list.ListItems;
import app.map.list.ListItems.LocationItem;
import app.map.locations.MapResources;
import app.map.locations.MapViewState;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class NearbyLocationsTransform extends ViewStateTransform {

    public final List<Location> nearbyLocations;
    public final List<Location> favoriteLocations;
    public final boolean selected;
    public final MapResources mapResources;
    public final kotlin.Pair<Double, Double> origin;

    public NearbyLocationsTransform(List<Location> nearbyLocations,
                                    List<Location> favoriteLocations,
                                    boolean selected,
                                    MapResources mapResources,
                                    kotlin.Pair<Double, Double> origin) {
        // Null nearby or favorite lists and null resources are rejected; origin may be null, in
        // which case rows carry no distance text.
        if (nearbyLocations == null) {
            Intrinsics.checkNotNullParameter(nearbyLocations, "nearbyLocations");
            throw null;
        }
        if (favoriteLocations == null) {
            Intrinsics.checkNotNullParameter(favoriteLocations, "favoriteLocations");
            throw null;
        }
        if (mapResources == null) {
            Intrinsics.checkNotNullParameter(mapResources, "mapResources");
            throw null;
        }
        this.nearbyLocations = nearbyLocations;
        this.favoriteLocations = favoriteLocations;
        this.selected = selected;
        this.mapResources = mapResources;
        this.origin = origin;
    }

    @Override
    public MapViewState transform(MapViewState viewState) {
        if (viewState == null) {
            Intrinsics.checkNotNullParameter(viewState, "viewState");
            throw null;
        }
        List<ListItems> items = new ArrayList<>();

        List<Location> nonFavoriteLocations = new ArrayList<>();
        Iterator<Location> iterator = nearbyLocations.iterator();

        while (iterator.hasNext()) {
            Location location = iterator.next();
            // Ids of the favorite locations
            Collection<Long> container = new ArrayList<Long>(d.k.a.a.f.g.i_2.a(favoriteLocations, 10));
            for (Location item : favoriteLocations) {
                container.add(item.getId());
            }

            if (!container.contains(location.getId())) {
                nonFavoriteLocations.add(location);
            }
        }

        // With no favorites, the header and footer are left out and the list holds only the nearby
        // rows; with favorites [A] and nearby [A, B], the result is header, A as favorite, footer,
        // B.
        if (!favoriteLocations.isEmpty()) {
            items.add(ListItems.Section.header());
            Collection<LocationItem> favoriteItems = new ArrayList<>(d.k.a.a.f.g.i_2.a(favoriteLocations, 10));
            for (Location location : favoriteLocations) {
                favoriteItems.add(createItem(location,
                        selected,
                        origin,
                        mapResources,
                        true));
            }
            items.addAll(favoriteItems);
            items.add(ListItems.Section.footer());
        }

        // Non-favorite rows keep the order of nearbyLocations.
        Collection<LocationItem> otherItems = new ArrayList<>(d.k.a.a.f.g.i_2.a(nonFavoriteLocations, 10));
        Iterator<Location> otherIterator = nonFavoriteLocations.iterator();
        while (otherIterator.hasNext()) {
            otherItems.add(createItem(otherIterator.next(),
                    selected,
                    origin,
                    mapResources,
                    false));
        }
        items.addAll(otherItems);

        return MapViewState.copy(viewState, items, null, false, origin, null, false, 54);
    }
}
