package app.di;

import androidx.annotation.NonNull;

import app.client.core.data.remote.api.LocationsApi;
import app.client.core.data.remote.api.PlacesApi;

import com.meldelia.levelup.di.CoreModuleList;

import network.upload.api.AppConstantsApi;
import network.upload.api.CampaignsApi;
import network.upload.api.PaymentsApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * The module of the core module list that declares the remote APIs: the app constants,
 * campaigns, locations and payments services, each created once from the remote data source, and
 * the places API from a places client.
 */
public final class AppComponent extends Lambda<Unit> implements Function1<Module, Unit> {

    /**
     * The module list this module belongs to.
     */
    @NonNull
    public final CoreModuleList coreModules;

    public AppComponent(@NonNull final CoreModuleList coreModules) {
        super(1);
        this.coreModules = coreModules;
    }

    @Override
    public Unit invoke(final Module module) {
        single(module, AppConstantsApi.class, new AppConstantsApiProvider(this));
        single(module, CampaignsApi.class, new CampaignsApiProvider(this));
        single(module, LocationsApi.class, new LocationsApiProvider(this));
        single(module, PaymentsApi.class, new PaymentsApiProvider(this));
        // The API client, reports and settings services (ApiClientProvider, ReportsApiProvider,
        // SettingsApiProvider) are left out: no file calls them (see the README).
        single(module, PlacesApi.class, new PlacesClientFactory(this));
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T> void single(@NonNull final Module module, @NonNull final Class<T> type,
            @NonNull final Object provider) {
        ShellModule.declare(module, type, Kind.Single,
                (Function2<Scope, DefinitionParameters, T>) provider);
    }
}
