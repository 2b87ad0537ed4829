/*
 * Makes sure a view state's list holds the Marker item: it appends ListItems.Marker.INSTANCE when
 * the list lacks it and otherwise copies the state with the list unchanged, so applying it twice
 * still leaves one marker.
 */
package app.map.transform;

import app.map.list.ListItems;
import app.map.locations.MapViewState;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class AddMarkerTransform extends ViewStateTransform {

    @Override
    public MapViewState transform(MapViewState viewState) {
        if (viewState == null) {
            Intrinsics.checkNotNullParameter(viewState, "viewState");
            throw null;
        }
        List<ListItems> list = viewState.listItems;

        final MapViewState copy = viewState;
        if (!list.contains(ListItems.Marker.INSTANCE)) {
            return MapViewState.copy(copy, kotlin.collections.CollectionsKt.plus((Collection) list, (Object) ListItems.Marker.INSTANCE), null, false, null, null, false, 46);
        }
        return MapViewState.copy(copy, list, null, false, null, null, false, 46);
    }
}
