package com.app.sdk.ui.feature.developer.menu.configuration;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.screen.developer.menu.configuration.DeveloperMenuConfiguration;

/**
 * Creates the configuration shown by the developer menu; the application looks the creator up in
 * its dependency container.
 */
public interface ConfigurationCreator {

    /**
     * @return a new developer menu configuration.
     */
    @NonNull
    DeveloperMenuConfiguration create();
}
