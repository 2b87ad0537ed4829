/*
 * Moves the location with the chosen id between the favorites group and the other group of the
 * current list, then rebuilds the list with a header and footer around any favorites. The item's
 * favorite flag is flipped, the flipped copy joins the target group and the old copy leaves the
 * source group. A target group with two or more items is passed with a comparator on distance from
 * a reference coordinate, which is the given origin or, if that is null, the first other item,
 * else the first favorite.
 */
package app.map.transform;

import com.meldelia.levelup.core.model.Location;

import app.map.list.ListItems;
import app.map.list.ListItems.LocationItem;
import app.map.locations.MapResources;
import app.map.locations.MapViewState;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SelectLocationTransform extends ViewStateTransform {
    public final kotlin.Pair<Double, Double> origin;
    public final long selectedLocationId;
    public final boolean expanded;
    public final MapResources mapResources;

    /**
     * When bit 0x8 of defaultsMask is set, the passed origin is replaced by null, so the reference
     * coordinate is taken from the list instead.
     */
    public SelectLocationTransform(long selectedLocationId,
                                   boolean expanded,
                                   MapResources mapResources,
                                   kotlin.Pair<Double, Double> origin,
                                   int defaultsMask
    ) {
        if ((defaultsMask & 0x8) != 0) origin = null;
        if (mapResources == null) {
            Intrinsics.checkNotNullParameter(mapResources, "mapResources");
            throw null;
        }
        this.selectedLocationId = selectedLocationId;
        this.expanded = expanded;
        this.mapResources = mapResources;
        this.origin = origin;
    }

    @Override
    public MapViewState transform(MapViewState viewState) {
        if (viewState == null) {
            Intrinsics.checkNotNullParameter(viewState, "viewState");
            throw null;
        }
        Iterable<LocationItem> placeItems = d.k.a.a.f.g.i_2.a(viewState.listItems,
                LocationItem.class);

        Collection<LocationItem> collapsed = new ArrayList<>(d.k.a.a.f.g.i_2.a(placeItems,
                10));

        Iterator<LocationItem> iterator = placeItems.iterator();

        // Every location item gets its selected flag set to !expanded.
        while (iterator.hasNext()) {
            LocationItem item = iterator.next();
            collapsed.add(LocationItem.copy(item,
                    null,
                    false,
                    !expanded, null, 11));
        }

        // The lookup runs over the rewritten copies; an id not in the list throws an Error rather
        // than an Exception, so catch (Exception) blocks do not stop it.
        LocationItem item = null;
        for (LocationItem candidate : collapsed) {
            if (candidate.location.getId() == selectedLocationId) {
                item = candidate;
                break;
            }
        }

        if (item == null) {
            throw new Error("Unable to find location with id " + selectedLocationId + " in items list");
        }

        // This is the new state: a favorite becomes non-favorite and vice versa.
        final boolean isFavorite = !item.favorite;

        // Grouping by favorite flag in a LinkedHashMap keeps list order within each group; a
        // missing group becomes an empty mutable list below.
        Map<Boolean, List<LocationItem>> groups = new LinkedHashMap<>();

        Iterator<LocationItem> iterator1 = collapsed.iterator();

        while (iterator1.hasNext()) {
            LocationItem element = iterator1.next();
            Boolean key = element.favorite;

            List<LocationItem> list = groups.get(key);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(key, list);
            }

            list.add(element);
        }

        List<LocationItem> favoriteMap;
        List<LocationItem> otherLocations;

        final List<LocationItem> localFavoriteLocations = groups.get(true);
        if (localFavoriteLocations != null) {
            favoriteMap = kotlin.collections.CollectionsKt.toMutableList((Collection) localFavoriteLocations);
        } else {
            favoriteMap = new ArrayList<>();
        }

        final List<LocationItem> localOtherLocations = groups.get(false);
        if (localOtherLocations != null) {
            otherLocations = kotlin.collections.CollectionsKt.toMutableList((Collection) localOtherLocations);
        } else {
            otherLocations = new ArrayList<>();
        }

        // Without an origin, distances are measured from the first listed location.
        kotlin.Pair<Double, Double> referenceCoordinate;
        if (origin == null) {
            // The fallback to the first favorite cannot meet two empty groups, because the
            // selected item was found in one of them.
            if (!otherLocations.isEmpty()) {
                Location loc = ((LocationItem) kotlin.collections.CollectionsKt.first(otherLocations)).location;
                referenceCoordinate = new kotlin.Pair<>(loc.getLatitude(),
                        loc.getLongitude());
            } else {
                Location loc = ((LocationItem) kotlin.collections.CollectionsKt.first(favoriteMap)).location;
                referenceCoordinate = new kotlin.Pair<>(loc.getLatitude(),
                        loc.getLongitude());
            }
        } else {
            referenceCoordinate = origin;
        }

        if (isFavorite) {
            // removing item works because both groups hold the same references as the collapsed
            // list in which item was found.
            favoriteMap.add(LocationItem.copy(item, null, isFavorite, false, null, 13));

            // With the reference at (0, 0) and favorites at distances 5 and 2, the comparator
            // ranks the item at 2 before the one at 5.
            if (favoriteMap.size() > 1) {
                d.k.a.a.f.g.i_2.a(favoriteMap, new Comparator<LocationItem>() {
                    @Override
                    public final int compare(LocationItem a, LocationItem b) {
                        return ComparisonsKt.compareValues(distanceTo(SelectLocationTransform.this, referenceCoordinate, a.location), distanceTo(SelectLocationTransform.this, referenceCoordinate, b.location));
                    }
                });
            }

            otherLocations.remove(item);
        } else {
            // If the item was the only favorite, favorites end up empty and the header and footer
            // are left out below.
            favoriteMap.remove(item);

            otherLocations.add(LocationItem.copy(item, null, isFavorite, false, null, 13));

            if (otherLocations.size() > 1) {
                d.k.a.a.f.g.i_2.a(otherLocations, new Comparator<LocationItem>() {
                    @Override
                    public final int compare(LocationItem a, LocationItem b) {
                        return ComparisonsKt.compareValues(distanceTo(SelectLocationTransform.this, referenceCoordinate, a.location), distanceTo(SelectLocationTransform.this, referenceCoordinate, b.location));
                    }
                });
            }
        }

        List<ListItems> list = new ArrayList<>();
        if (!favoriteMap.isEmpty()) {
            list.add(ListItems.Section.header());
            list.addAll(favoriteMap);
            list.add(ListItems.Section.footer());
        }
        list.addAll(otherLocations);
        return MapViewState.copy(viewState, list, null, false, null, null, false, 62);
    }

    /**
     * Measures from the reference pair (latitude, longitude) to the location through
     * MapResources.distanceBetween; both pair parts are read as Number.
     */
    public static float distanceTo(SelectLocationTransform transform, kotlin.Pair referenceCoordinate, Location loc) {
        return transform.mapResources.distanceBetween(((Number) referenceCoordinate.getFirst()).doubleValue(), ((Number) referenceCoordinate.getSecond()).doubleValue(), loc.getLatitude(), loc.getLongitude());
    }
}
