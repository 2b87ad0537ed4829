/*
 * Base for transforms that map one MapViewState to another: the default transform returns its
 * input unchanged after a null check, and subclasses override it. createItem is the shared builder
 * the subclasses use to turn a Location into a list row carrying favorite and selected flags and
 * optional distance text.
 */
package app.map.transform;

import com.meldelia.levelup.core.model.Location;

import app.map.list.ListItems.LocationItem;
import app.map.locations.MapResources;
import app.map.locations.MapResourcesImpl;
import app.map.locations.MapViewState;

import kotlin.jvm.internal.Intrinsics;

import app.core.units.DistanceUnit;

public class ViewStateTransform {
    public ViewStateTransform() {
    }

    public MapViewState transform(MapViewState viewState) {
        if (viewState == null) {
            Intrinsics.checkNotNullParameter(viewState, "viewState");
            throw null;
        }
        return viewState;
    }

    /** Creates a location list item; the distance text is only set when an origin is given. */
    public final LocationItem createItem(Location location,
                                         boolean selected,
                                         kotlin.Pair<Double, Double> origin,
                                         MapResources mapResources,
                                         boolean isFavorite) {
        String distanceString = null;

        if (location == null) {
            Intrinsics.checkNotNullParameter(location, "location");
            throw null;
        }
        if (mapResources == null) {
            Intrinsics.checkNotNullParameter(mapResources, "mapResources");
            throw null;
        }
        // The distance and DistanceUnit.MILE are passed, with the Resources of the context held by
        // the delegate, to produce the text, which must not be null.
        if (origin != null) {
            float distance = mapResources.distanceBetween(((Number) origin.getFirst()).doubleValue(), ((Number) origin.getSecond()).doubleValue(), location.getLatitude(), location.getLongitude());
            distanceString = d.k.a.a.f.g.i_2.b(((MapResourcesImpl) mapResources.delegate).context.getResources(), distance, DistanceUnit.MILE);
            Intrinsics.checkNotNullExpressionValue(distanceString, "DistanceTextUtils.getFor…ceUnit(context)\n        )");
        }

        return new LocationItem(location, isFavorite, selected, distanceString);
    }
}
