package com.meldelia.levelup.di;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

import java.util.Collections;
import java.util.List;

import app.di.AppComponent;
import app.resources.strings.StringResourceIds;

/**
 * The core module: the web API services ({@link AppComponent} declares one definition per API)
 * and the place-search client.
 */
public class CoreModuleList implements ModuleList {

    @SuppressWarnings("unchecked")
    @Override
    public List<Module> getModules() {
        return Collections.singletonList(ModuleKt.module(false, false, new AppComponent(this)));
    }

    /**
     * Starts the place-search service with the app's key (string
     * {@code levelup_google_places_api_key}) the first time, and makes a client for it.
     *
     * @param moduleList the module list whose definition asks.
     * @param context the context in scope.
     * @return a new place-search client.
     */
    @NonNull
    public static PlacesClient createPlacesClient(@NonNull final CoreModuleList moduleList,
                                                  @NonNull final Context context) {
        return moduleList.createPlacesClient(context);
    }

    /**
     * @param context the context in scope.
     * @return a new place-search client.
     * @see #createPlacesClient(CoreModuleList, Context)
     */
    @NonNull
    public PlacesClient createPlacesClient(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();
        if (!Places.isInitialized()) {
            Places.initialize(appContext,
                    appContext.getString(StringResourceIds.levelup_google_places_api_key));
        }
        return Places.createClient(appContext);
    }
}
