package com.app.sdk.plugin;

import android.app.Application;

import androidx.annotation.NonNull;

import org.koin.core.context.GlobalContextKt;
import org.koin.core.module.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Installs the application's plugins: loads the definitions of every {@link AppModule} into the
 * started dependency container, then initializes each plugin in order.
 */
public final class ModuleInitializer {

    private static volatile List<AppModule> installed = Collections.emptyList();

    private ModuleInitializer() {
    }

    /**
     * Installs the given plugins; the container must be started.
     */
    public static void initialize(@NonNull final Application application,
            @NonNull final List<AppModule> modules) {
        final List<Module> definitions = new ArrayList<>();
        for (final AppModule module : modules) {
            definitions.addAll(module.getDefinitions());
        }
        if (!definitions.isEmpty()) {
            GlobalContextKt.loadKoinModules(definitions);
        }
        for (final AppModule module : modules) {
            module.initialize(application);
        }
        installed = Collections.unmodifiableList(new ArrayList<>(modules));
    }

    /**
     * @return the plugins installed by the last {@link #initialize} call.
     */
    @NonNull
    public static List<AppModule> getInstalledModules() {
        return installed;
    }
}
