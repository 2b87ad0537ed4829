package com.google.android.libraries.places.api.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Stand-in for the Places SDK's address component: one part of a place's address (its types say
 * which, e.g. {@code route}, {@code locality}, {@code postal_code}).
 */
public final class AddressComponent {

    @NonNull
    private final String name;

    @Nullable
    private final String shortName;

    @NonNull
    private final List<String> types;

    public AddressComponent(@NonNull final String name, @Nullable final String shortName,
            @NonNull final List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = types;
    }

    /** @return the part's full text. */
    @NonNull
    public String getName() {
        return name;
    }

    /** @return the part's short text (a state's abbreviation), or null. */
    @Nullable
    public String getShortName() {
        return shortName;
    }

    /** @return what the part is. */
    @NonNull
    public List<String> getTypes() {
        return types;
    }
}
