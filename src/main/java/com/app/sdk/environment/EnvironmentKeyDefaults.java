package com.app.sdk.environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.app.model.Environment;

/**
 * The key every environment must define: the API key the app sends (resources
 * {@code levelup_api_key_<environment>}).
 */
public final class EnvironmentKeyDefaults extends EnvironmentKey {

    public EnvironmentKeyDefaults() {
        super("levelup_api_key");
    }

    @Nullable
    @Override
    public String getValue(@NonNull final Environment environment) {
        return environment.apiKey;
    }
}
