package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places SDK's place (the SDK is not served at the code's releases): a place
 * found by the address search, with the members the app reads, its address and position.
 */
public final class Place {

    @Nullable
    private final String address;

    @Nullable
    private final LatLng latLng;

    public Place(@Nullable final String address, @Nullable final LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    /** @return the place's address, one line. */
    @Nullable
    public String getAddress() {
        return address;
    }

    /** @return where the place is. */
    @Nullable
    public LatLng getLatLng() {
        return latLng;
    }
}
