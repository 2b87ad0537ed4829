package com.google.android.libraries.places.api.net;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Places SDK's prediction request: the text typed.
 */
public final class FindAutocompletePredictionsRequest {

    @NonNull
    private final String query;

    private FindAutocompletePredictionsRequest(@NonNull final String query) {
        this.query = query;
    }

    /** @return a request for the places matching the text. */
    @NonNull
    public static FindAutocompletePredictionsRequest newInstance(@NonNull final String query) {
        return new FindAutocompletePredictionsRequest(query);
    }

    /** @return the text typed. */
    @NonNull
    public String getQuery() {
        return query;
    }
}
