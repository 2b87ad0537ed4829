/*
 * Receives the map once MapView has loaded it for a LocationViewHolder, turns off the map toolbar
 * and finishes that holder's map setup.
 */
package app.ixletra.summary;

public final class MapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback {

    public final LocationViewHolder holder;

    @Override
    public final void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(googleMap, "it");
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uiSettings, "it.uiSettings");
        uiSettings.setMapToolbarEnabled(false);
        // Order matters: location layer, then store the map, then redraw, since refreshMap only
        // draws once googleMap is set.
        LocationViewHolder.enableMyLocation(holder, googleMap);
        LocationViewHolder.setGoogleMap(holder, googleMap);
        LocationViewHolder.refreshMap(holder);
    }

    public MapReadyCallback(LocationViewHolder locationViewHolder) {
        holder = locationViewHolder;
    }
}
