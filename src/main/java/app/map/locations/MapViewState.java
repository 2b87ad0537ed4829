/*
 * Immutable snapshot of the map screen: its list items, selected location, map-initialized flag,
 * user coordinates, last scroll position and search-area flag. Value equality lets MapViewModel's
 * distinctUntilChanged drop repeated states. Two mask-taking helpers fill in values: the
 * seven-argument constructor replaces masked arguments with defaults, and the static copy keeps
 * the current values for masked fields.
 */
package app.map.locations;

import com.meldelia.levelup.core.model.Location;

import app.map.list.ListItems;

import java.util.List;
import java.util.Objects;

/**
 * View state holder, mirroring the data required by the UI.
 */
public final class MapViewState {
    /**
     * Null only when the six-argument constructor or copy is given null; the no-argument and mask
     * constructors produce an empty list instead.
     */
    public final List<ListItems> listItems;
    public final Location selectedLocation;
    public final boolean googleMapInitialized;
    /**
     * Latitude then longitude, as getUserLatLng builds it; null when no location has been found.
     */
    public final kotlin.Pair<Double, Double> userLatLng;
    /**
     * Null means no scroll position has been recorded.
     */
    public final Integer lastScrollPosition;
    public final boolean showSearchArea;

    /**
     * Default view state.
     */
    public MapViewState() {
        // Matches the seed state that MapViewModel's reducer scan starts from.
        this(null, null, false, null, null, false, 63);
    }

    public MapViewState(
        List<? extends ListItems> listItems,
        Location selectedLocation,
        boolean googleMapInitialized,
        kotlin.Pair<Double, Double> userLatLng,
        Integer lastScrollPosition,
        boolean showSearchArea
    ) {
        // The list is stored as passed, so a caller that later mutates it also changes this state
        // and its equality.
        this.listItems = (List<ListItems>) listItems;
        this.selectedLocation = selectedLocation;
        this.googleMapInitialized = googleMapInitialized;
        this.userLatLng = userLatLng;
        this.lastScrollPosition = lastScrollPosition;
        this.showSearchArea = showSearchArea;
    }

    public final MapViewState copy(List<? extends ListItems> listItems, Location selectedLocation, boolean googleMapInitialized, kotlin.Pair<Double, Double> userLatLng, Integer lastScrollPosition, boolean showSearchArea) {
        return new MapViewState(listItems, selectedLocation, googleMapInitialized, userLatLng, lastScrollPosition, showSearchArea);
    }

    /** Each set bit of the mask replaces the matching argument with its default. */
    public MapViewState(List list, Location location, boolean z, kotlin.Pair pair, Integer num, boolean z2, int i2) {
        // Mask bit 1 makes listItems kotlin.collections.CollectionsKt.emptyList(), not null. Passing null to the six-argument
        // constructor stores null instead. Mask 63 resets all six fields.
        this((i2 & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list, (i2 & 2) != 0 ? null : location, (i2 & 4) != 0 ? false : z, (i2 & 8) != 0 ? null : pair, (i2 & 16) != 0 ? null : num, (i2 & 32) != 0 ? false : z2);
    }

    /** Each set bit of the mask keeps the current value instead of the argument. */
    public static MapViewState copy(MapViewState mapViewState, List list, Location location,
                                                boolean z, kotlin.Pair pair, Integer num, boolean z2, int i2) {
        // Worked mask: 61 is 63 minus 2, so every field except selectedLocation keeps its current
        // value and only the location argument is used. Mask 0 uses all six arguments.
        return mapViewState.copy((i2 & 1) != 0 ? mapViewState.listItems : list, (i2 & 2) != 0 ? mapViewState.selectedLocation : location, (i2 & 4) != 0 ? mapViewState.googleMapInitialized : z, (i2 & 8) != 0 ? mapViewState.userLatLng : pair, (i2 & 16) != 0 ? mapViewState.lastScrollPosition : num, (i2 & 32) != 0 ? mapViewState.showSearchArea : z2);
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof MapViewState) {
                MapViewState mapViewState = (MapViewState) object;
                // Lists compare by element equality, so two states holding distinct but equal
                // lists are equal and distinctUntilChanged treats them as unchanged.
                if (Objects.equals(this.listItems, mapViewState.listItems)
                    && Objects.equals(this.selectedLocation, mapViewState.selectedLocation)
                    && this.googleMapInitialized == mapViewState.googleMapInitialized
                    && Objects.equals(this.userLatLng, mapViewState.userLatLng)
                    && Objects.equals(this.lastScrollPosition, mapViewState.lastScrollPosition)
                    && this.showSearchArea == mapViewState.showSearchArea) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Nulls count as 0 and booleans as 1 or 0, combined with the multiplier 31, which keeps
        // hashCode consistent with equals.
        int result = (this.listItems != null ? this.listItems.hashCode() : 0) * 31;
        int result2 = (result + (this.selectedLocation != null ? this.selectedLocation.hashCode() : 0)) * 31;
        int result3 = (result2 + (this.googleMapInitialized ? 1 : 0)) * 31;
        int result4 = (result3 + (this.userLatLng != null ? this.userLatLng.hashCode() : 0)) * 31;
        int result5 = (result4 + (this.lastScrollPosition != null ? this.lastScrollPosition.hashCode() : 0)) * 31;
        return result5 + (this.showSearchArea ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MapViewState(listItems=");
        sb.append(this.listItems);
        sb.append(", selectedLocation=");
        sb.append(this.selectedLocation);
        sb.append(", googleMapInitialized=");
        sb.append(this.googleMapInitialized);
        sb.append(", userLatLng=");
        sb.append(this.userLatLng);
        sb.append(", lastScrollPosition=");
        sb.append(this.lastScrollPosition);
        sb.append(", showSearchArea=");
        sb.append(this.showSearchArea);
        sb.append(")");
        return sb.toString();
    }
}
