package com.vendor.app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The name of a text configuration property, with the value it has until one is set.
 */
public final class PropertyKey {

    @NonNull
    public final String name;

    @Nullable
    public final String defaultValue;

    public PropertyKey(@NonNull final String name, @Nullable final String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof PropertyKey && name.equals(((PropertyKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "PropertyKey(name=" + name + ", defaultValue=" + defaultValue + ")";
    }
}
