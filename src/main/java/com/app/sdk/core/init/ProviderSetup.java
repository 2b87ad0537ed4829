package com.app.sdk.core.init;

import android.content.Context;

import androidx.annotation.NonNull;

import app.provider.LevelUpContentProvider;

/**
 * Sets up the SDK's content provider for the process: its base URI is built once from the
 * configured authority, before any screen queries it.
 */
public final class ProviderSetup {

    private ProviderSetup() {
    }

    /**
     * Builds and keeps the provider's base URI.
     */
    public static void init(@NonNull final Context context) {
        LevelUpContentProvider.getBaseUri(context.getApplicationContext());
    }
}
