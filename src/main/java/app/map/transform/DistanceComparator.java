/*
 * Orders elements by their distance from a fixed origin coordinate, computed through
 * LocationDistanceSorter.distanceTo; each element is cast to Location, so the comparator only
 * works on Location values.
 */
package app.map.transform;

import com.meldelia.levelup.core.model.Location;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DistanceComparator<T> implements Comparator<T> {
    public final LocationDistanceSorter transform;

    public final kotlin.Pair origin;

    public DistanceComparator(LocationDistanceSorter transform, kotlin.Pair referenceCoordinate) {
        this.transform = transform;
        origin = referenceCoordinate;
    }

    @Override
    public final int compare(T a, T b) {
        // Ascending order: the nearer of the two locations compares as smaller.
        return ComparisonsKt.compareValues(LocationDistanceSorter.distanceTo(transform, origin, (Location) a), Float.valueOf(LocationDistanceSorter.distanceTo(transform, origin, (Location) b)));
    }
}
