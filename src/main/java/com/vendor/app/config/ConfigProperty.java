/*
 * Holds one text configuration property as an immutable pair of key and value, compared by both
 * parts.
 */
package com.vendor.app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A text configuration property and its value.
 */
public final class ConfigProperty {

    @NonNull
    public final PropertyKey key;

    @Nullable
    public final String value;

    public ConfigProperty(@NonNull final PropertyKey key, @Nullable final String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return a property with the key and value.
     */
    @NonNull
    public ConfigProperty copy(@NonNull final PropertyKey key, @Nullable final String value) {
        // Builds only from the arguments, so nothing of this instance carries over; to change just
        // the value, pass the current key again.
        return new ConfigProperty(key, value);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ConfigProperty)) {
            return false;
        }
        final ConfigProperty that = (ConfigProperty) other;
        // Keys match by name alone, since PropertyKey.equals ignores the default value; a null
        // value equals only another null value.
        return key.equals(that.key) && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        // A null value adds 0, so the hash is then just the key's name hash times 31; equal
        // properties always hash alike.
        return key.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "ConfigProperty(key=" + key + ", value=" + value + ")";
    }
}
