package com.google.android.libraries.places.api.model;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for the Places SDK's address components: the parts of a place's address.
 */
public final class AddressComponents {

    @NonNull
    private final List<AddressComponent> components;

    public AddressComponents(@NonNull final List<AddressComponent> components) {
        this.components = components;
    }

    /** @return the parts. */
    @NonNull
    public List<AddressComponent> asList() {
        return components;
    }
}
