package app.di;

import androidx.annotation.NonNull;

import app.client.core.data.remote.api.ApiClient;
import app.client.core.data.remote.api.AppConstantsApi;
import app.client.core.data.remote.api.CampaignsApi;
import app.client.core.data.remote.api.LocationsApi;
import app.client.core.data.remote.api.PaymentsApi;
import app.client.core.data.remote.api.PlacesApi;
import app.client.core.data.remote.api.ReportsApi;
import app.client.core.data.remote.api.SettingsApi;

import com.meldelia.levelup.di.CoreModuleList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * The module of the core module list that declares the remote APIs: the API client and each
 * service, created once from the remote data source (the places API from a places client).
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
        single(module, ApiClient.class, new ApiClientProvider(this));
        single(module, AppConstantsApi.class, new AppConstantsApiProvider(this));
        single(module, CampaignsApi.class, new CampaignsApiProvider(this));
        single(module, LocationsApi.class, new LocationsApiProvider(this));
        single(module, PaymentsApi.class, new PaymentsApiProvider(this));
        single(module, ReportsApi.class, new ReportsApiProvider(this));
        single(module, SettingsApi.class, new SettingsApiProvider(this));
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
