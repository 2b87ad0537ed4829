package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places SDK's place (the SDK is not served at the code's releases): a place
 * found by the address search, with the members the app reads, its address, its address's parts
 * and position.
 */
public final class Place {

    /** The parts of a place that a fetch asks for. */
    public enum Field {
        ADDRESS,
        ADDRESS_COMPONENTS,
        LAT_LNG
    }

    @Nullable
    private final String address;

    @Nullable
    private final LatLng latLng;

    @Nullable
    private final AddressComponents addressComponents;

    public Place(@Nullable final String address, @Nullable final LatLng latLng,
            @Nullable final AddressComponents addressComponents) {
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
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

    /** @return the parts of the place's address, if they were asked for. */
    @Nullable
    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
