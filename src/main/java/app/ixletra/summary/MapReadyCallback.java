package app.ixletra.summary;

public final class MapReadyCallback implements d.k.a.a.k.d_2 {

    public final LocationViewHolder holder;

    @Override
    public final void a(d.k.a.a.k.b_2 googleMap) {
        g.c.b.i_2.a(googleMap, "it");
        d.k.a.a.k.h_2 uiSettings = googleMap.c();
        g.c.b.i_2.a(uiSettings, "it.uiSettings");
        // The order matters. The map is stored before refreshMap, because addOrderMarker does
        // nothing while googleMap is null.
        uiSettings.b(false);
        LocationViewHolder.enableMyLocation(holder, googleMap);
        LocationViewHolder.setGoogleMap(holder, googleMap);
        LocationViewHolder.refreshMap(holder);
    }

    public MapReadyCallback(LocationViewHolder locationViewHolder) {
        holder = locationViewHolder;
    }
}
