package com.app.sdk.plugin;

import android.app.Application;

import androidx.annotation.NonNull;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs the application's configuration: each value of the {@link ConfigProvider} becomes a
 * property of the dependency container (read by definitions through {@code getProperty}).
 */
public final class ConfigInitializer {

    private static volatile Map<String, Object> config = Collections.emptyMap();

    private ConfigInitializer() {
    }

    /**
     * Reads the provider's values and sets them as container properties. The container must be
     * started.
     */
    public static void initialize(@NonNull final Application application,
            @NonNull final ConfigProvider provider) {
        final Map<String, Object> values = new HashMap<>(provider.getConfig(application));
        final Koin koin = GlobalContext.get().getKoin();
        for (final Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                koin.setProperty(entry.getKey(), entry.getValue());
            }
        }
        config = Collections.unmodifiableMap(values);
    }

    /**
     * @return the configuration installed last, by name.
     */
    @NonNull
    public static Map<String, Object> getConfig() {
        return config;
    }
}
