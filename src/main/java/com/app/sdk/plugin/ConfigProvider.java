package com.app.sdk.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Supplies the configuration values of the application (for example the API key), by name.
 * {@link ConfigInitializer} makes them available to the injected definitions.
 */
public interface ConfigProvider {

    /**
     * @return the configuration values by name.
     */
    @NonNull
    Map<String, Object> getConfig(@NonNull Context context);
}
