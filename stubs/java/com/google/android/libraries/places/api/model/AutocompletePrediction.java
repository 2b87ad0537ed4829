package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for the Places SDK's prediction: a place whose text matches what was typed.
 */
public final class AutocompletePrediction {

    @NonNull
    private final String placeId;

    @NonNull
    private final String fullText;

    public AutocompletePrediction(@NonNull final String placeId, @NonNull final String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    /** @return the id that fetches the place. */
    @NonNull
    public String getPlaceId() {
        return placeId;
    }

    /**
     * @param matchStyle a style for the matched part, or null.
     * @return the place's whole text.
     */
    @NonNull
    public SpannableString getFullText(@Nullable final CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }
}
