package com.google.android.libraries.places.api.net;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.Place;

/**
 * Stand-in for the Places SDK's place answer.
 */
public final class FetchPlaceResponse {

    @NonNull
    private final Place place;

    FetchPlaceResponse(@NonNull final Place place) {
        this.place = place;
    }

    /** @return the place. */
    @NonNull
    public Place getPlace() {
        return place;
    }
}
