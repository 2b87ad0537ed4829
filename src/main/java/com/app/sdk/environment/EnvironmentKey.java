package com.app.sdk.environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.app.model.Environment;

/**
 * A setting whose value differs by environment, such as the API key. {@link Environments#getKey}
 * reads it for the selected environment.
 */
public abstract class EnvironmentKey {

    /**
     * Name of the key, used in messages.
     */
    @NonNull
    public final String name;

    protected EnvironmentKey(@NonNull final String name) {
        this.name = name;
    }

    /**
     * @param environment an environment.
     * @return the key's value in that environment, or null if it has none.
     */
    @Nullable
    public abstract String getValue(@NonNull Environment environment);

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
