/*
 * Holds one number configuration property as an immutable pair of key and long value, compared by
 * both parts.
 */
package com.vendor.app.config;

import androidx.annotation.NonNull;

/**
 * A number configuration property and its value.
 */
public final class LongConfigProperty {

    @NonNull
    public final LongPropertyKey key;

    public final long value;

    public LongConfigProperty(@NonNull final LongPropertyKey key, final long value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return a property with the key and value.
     */
    @NonNull
    public LongConfigProperty copy(@NonNull final LongPropertyKey key, final long value) {
        // Builds only from the arguments; nothing is taken from this instance.
        return new LongConfigProperty(key, value);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof LongConfigProperty)) {
            return false;
        }
        final LongConfigProperty that = (LongConfigProperty) other;
        // Keys match by name alone, as LongPropertyKey.equals ignores the default value.
        return key.equals(that.key) && value == that.value;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones, so a value of 5 adds 5 to the
        // key's hash times 31.
        return key.hashCode() * 31 + Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "LongConfigProperty(key=" + key + ", value=" + value + ")";
    }
}
