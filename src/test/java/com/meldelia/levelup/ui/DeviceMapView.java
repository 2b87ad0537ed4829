package com.meldelia.levelup.ui;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test helper: the map of Google Maps' {@link MapView}, the same stand-in map as
 * {@link DeviceMap}'s (its markers and camera). Name it in {@code @Config(shadows = ...)}.
 */
@Implements(MapView.class)
public class DeviceMapView extends ShadowViewGroup {

    @Implementation
    protected void getMapAsync(final OnMapReadyCallback callback) {
        new DeviceMap().getMapAsync(callback);
    }
}
