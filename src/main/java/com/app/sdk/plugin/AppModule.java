package com.app.sdk.plugin;

import android.app.Application;

import androidx.annotation.NonNull;

import org.koin.core.module.Module;

import java.util.List;

/**
 * A feature plugin that an application installs (see
 * {@code LevelUpApplication.getModules()}): its definitions join the dependency container and it
 * is told once when the application starts.
 */
public interface AppModule {

    /**
     * @return the container modules holding this plugin's definitions.
     */
    @NonNull
    List<Module> getDefinitions();

    /**
     * Called once, after the definitions of every plugin have been loaded.
     */
    void initialize(@NonNull Application application);
}
