/*
 * Removes every Marker item from a view state's list, keeping all other items in their order, and
 * returns a copy holding the filtered list; it reverses AddMarkerTransform and leaves a list
 * without a marker as it was.
 */
package app.map.transform;

import app.map.list.ListItems;
import app.map.locations.MapViewState;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class WithoutMarkerTransform extends ViewStateTransform {

    @Override
    public MapViewState transform(MapViewState viewState) {
        if (viewState == null) {
            Intrinsics.checkNotNullParameter(viewState, "viewState");
            throw null;
        }
        Iterable<ListItems> items = viewState.listItems;

        List<ListItems> list = new ArrayList<>();
        for (Object elem : items) {
            if (!(((ListItems) elem) instanceof ListItems.Marker)) list.add((ListItems) elem);
        }

        return MapViewState.copy(viewState, list, null, false, null, null, false, 46);
    }
}
