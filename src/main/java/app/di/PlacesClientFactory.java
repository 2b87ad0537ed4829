/*
 * Koin definition function that builds a PlacesApi around a client from
 * CoreModuleList.createPlacesClient, fed with the stored AppComponent's coreModules and the
 * Android Context resolved from the scope.
 */
package app.di;

import android.content.Context;

import app.client.core.data.remote.api.PlacesApi;
import com.meldelia.levelup.di.CoreModuleList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PlacesClientFactory extends Lambda<PlacesApi> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, PlacesApi> {
    public final AppComponent module;

    public PlacesClientFactory(AppComponent appComponent) {
        super(2);
        this.module = appComponent;
    }

    @Override
    public final PlacesApi invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // A new client and PlacesApi are made on every invoke, and the Context must be registered
        // in the scope for the lookup to succeed.
        return new PlacesApi(CoreModuleList.createPlacesClient(this.module.coreModules, (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null)));
    }
}
