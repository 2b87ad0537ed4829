package com.vendor.app.config;

import androidx.annotation.NonNull;

/**
 * The name of a number configuration property, with the value it has until one is set.
 */
public final class LongPropertyKey {

    @NonNull
    public final String name;

    public final long defaultValue;

    public LongPropertyKey(@NonNull final String name, final long defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof LongPropertyKey && name.equals(((LongPropertyKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "LongPropertyKey(name=" + name + ", defaultValue=" + defaultValue + ")";
    }
}
