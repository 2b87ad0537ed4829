package com.example.app.model;

import androidx.annotation.NonNull;

/**
 * One API environment the app can talk to: its display name, the authority (host and port) of its
 * web API and the API key the app uses there.
 */
public final class Environment {

    /**
     * Name shown to the user, such as "Production".
     */
    @NonNull
    public final String name;

    /**
     * Host and port of the environment's web API, such as "127.0.0.1:18080".
     */
    @NonNull
    public final String apiAuthority;

    /**
     * API key the app sends to this environment.
     */
    @NonNull
    public final String apiKey;

    public Environment(@NonNull final String name,
            @NonNull final String apiAuthority, @NonNull final String apiKey) {
        this.name = name;
        this.apiAuthority = apiAuthority;
        this.apiKey = apiKey;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Environment)) {
            return false;
        }
        final Environment that = (Environment) other;
        return name.equals(that.name) && apiAuthority.equals(that.apiAuthority)
                && apiKey.equals(that.apiKey);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + apiAuthority.hashCode()) * 31 + apiKey.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return name + " (" + apiAuthority + ")";
    }
}
