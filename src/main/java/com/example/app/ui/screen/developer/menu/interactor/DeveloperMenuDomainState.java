package com.example.app.ui.screen.developer.menu.interactor;

import androidx.annotation.NonNull;

import com.example.app.model.Environment;
import com.meldelia.levelup.ui.screen.developer.menu.configuration.DeveloperMenuConfiguration;

import java.util.List;
import java.util.Set;

/**
 * What the developer menu shows: the environments the app can talk to, which of them may be
 * chosen, the one in use, and the menu's configuration.
 */
public final class DeveloperMenuDomainState {

    /** Every environment, in the order shown. */
    @NonNull
    public final List<Environment> environments;

    /** The environments that may be chosen. */
    @NonNull
    public final Set<Environment> enabledEnvironments;

    /** The environment in use. */
    @NonNull
    public final Environment selectedEnvironment;

    /** The menu's configuration. */
    @NonNull
    public final DeveloperMenuConfiguration configuration;

    public DeveloperMenuDomainState(@NonNull final List<Environment> environments,
            @NonNull final Set<Environment> enabledEnvironments,
            @NonNull final Environment selectedEnvironment,
            @NonNull final DeveloperMenuConfiguration configuration) {
        this.environments = environments;
        this.enabledEnvironments = enabledEnvironments;
        this.selectedEnvironment = selectedEnvironment;
        this.configuration = configuration;
    }
}
