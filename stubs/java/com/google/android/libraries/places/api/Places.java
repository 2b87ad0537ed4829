package com.google.android.libraries.places.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Stand-in for the Places SDK's entry point (the SDK is not served at the code's releases):
 * {@link #initialize} keeps the app's key, and {@link #createClient} makes a client that asks the
 * place search of the app's API host (string {@code levelup_api_scheme} and
 * {@code levelup_api_authority}, this machine's server stand-in).
 */
public final class Places {

    private static volatile String apiKey;

    private Places() {
    }

    /**
     * Starts the place search with the app's key.
     */
    public static void initialize(@NonNull final Context context, @NonNull final String key) {
        apiKey = key;
    }

    /** @return whether {@link #initialize} was called. */
    public static boolean isInitialized() {
        return apiKey != null;
    }

    /**
     * @return a client for the place search.
     * @throws IllegalStateException if the place search was not started.
     */
    @NonNull
    public static PlacesClient createClient(@NonNull final Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(context.getApplicationContext(), apiKey);
    }
}
