package com.google.android.libraries.places.api.net;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/**
 * Stand-in for the Places SDK's place request: a place's id and the fields wanted.
 */
public final class FetchPlaceRequest {

    @NonNull
    private final String placeId;

    @NonNull
    private final List<Place.Field> placeFields;

    private FetchPlaceRequest(@NonNull final String placeId,
            @NonNull final List<Place.Field> placeFields) {
        this.placeId = placeId;
        this.placeFields = placeFields;
    }

    /** @return a request for the place's fields. */
    @NonNull
    public static FetchPlaceRequest newInstance(@NonNull final String placeId,
            @NonNull final List<Place.Field> placeFields) {
        return new FetchPlaceRequest(placeId, placeFields);
    }

    /** @return the place's id. */
    @NonNull
    public String getPlaceId() {
        return placeId;
    }

    /** @return the fields wanted. */
    @NonNull
    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }
}
