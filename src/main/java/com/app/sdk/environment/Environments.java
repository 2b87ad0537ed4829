package com.app.sdk.environment;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.app.model.Environment;
import com.meldelia.levelup.ui.R;

/**
 * The API environment the app talks to: sandbox when {@code levelup_sandbox_enabled} is set,
 * production otherwise. Each environment is defined by its {@code levelup_environment_*},
 * {@code levelup_api_authority_*} and {@code levelup_api_key_*} resources, which all point at this
 * machine.
 */
public final class Environments {

    @Nullable
    private static volatile Environment selected;

    private Environments() {
    }

    /**
     * Selects the environment from the resources. Called once as the application starts; the
     * other methods call it if it has not run yet.
     */
    public static void init(@NonNull final Context context) {
        final Resources res = context.getResources();
        if (res.getBoolean(R.bool.levelup_sandbox_enabled)) {
            selected = read(res, R.string.levelup_environment_sandbox,
                    R.string.levelup_api_authority_sandbox, R.string.levelup_api_key_sandbox);
        } else {
            selected = read(res, R.string.levelup_environment_production,
                    R.string.levelup_api_authority_production, R.string.levelup_api_key_production);
        }
    }

    /**
     * @return the environment the app talks to.
     */
    @NonNull
    public static Environment getSelected(@NonNull final Context context) {
        Environment environment = selected;
        if (environment == null) {
            init(context);
            environment = selected;
        }
        return environment;
    }

    /**
     * @return the key's value in the selected environment, or null if it has none.
     */
    /**
     * @return every environment the app can talk to, production first.
     */
    @NonNull
    public static java.util.List<Environment> getAll(@NonNull final Context context) {
        final Resources res = context.getResources();
        return java.util.Arrays.asList(
                read(res, R.string.levelup_environment_production,
                        R.string.levelup_api_authority_production, R.string.levelup_api_key_production),
                read(res, R.string.levelup_environment_staging,
                        R.string.levelup_api_authority_staging, R.string.levelup_api_key_staging),
                read(res, R.string.levelup_environment_qa,
                        R.string.levelup_api_authority_qa, R.string.levelup_api_key_qa),
                read(res, R.string.levelup_environment_sandbox,
                        R.string.levelup_api_authority_sandbox, R.string.levelup_api_key_sandbox));
    }

    /**
     * Makes the app talk to another environment (until the process ends or {@link #init} runs).
     *
     * @param environment the environment to talk to.
     */
    public static void select(@NonNull final Environment environment) {
        selected = environment;
    }

    @Nullable
    public static String getKey(@NonNull final Context context, @NonNull final EnvironmentKey key) {
        return key.getValue(getSelected(context));
    }

    /**
     * @return the root of the selected environment's web API, such as
     * {@code http://127.0.0.1:18080/}.
     */
    @NonNull
    public static Uri getApiBaseUri(@NonNull final Context context) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.levelup_api_scheme))
                .encodedAuthority(getSelected(context).apiAuthority)
                .path("/")
                .build();
    }

    @NonNull
    private static Environment read(@NonNull final Resources res, final int nameId,
            final int authorityId, final int apiKeyId) {
        return new Environment(res.getString(nameId), res.getString(authorityId),
                res.getString(apiKeyId));
    }
}
