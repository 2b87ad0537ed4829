package com.google.android.libraries.places.api.net;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

/**
 * Stand-in for the Places SDK's prediction answer: the places found.
 */
public final class FindAutocompletePredictionsResponse {

    @NonNull
    private final List<AutocompletePrediction> predictions;

    FindAutocompletePredictionsResponse(@NonNull final List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    /** @return the places found, best first. */
    @NonNull
    public List<AutocompletePrediction> getAutocompletePredictions() {
        return predictions;
    }
}
