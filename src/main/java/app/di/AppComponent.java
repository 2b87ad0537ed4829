package app.di;

import androidx.annotation.NonNull;

import com.meldelia.levelup.di.CoreModuleList;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

import app.client.core.data.remote.api.ApiClient;
import app.client.core.data.remote.api.AppConstantsApi;
import app.client.core.data.remote.api.CampaignsApi;
import app.client.core.data.remote.api.LocationsApi;
import app.client.core.data.remote.api.PaymentsApi;
import app.client.core.data.remote.api.PlacesApi;
import app.client.core.data.remote.api.ReportsApi;
import app.client.core.data.remote.api.SettingsApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * Declares the web API services of {@link CoreModuleList}, one single each: every API is made
 * once, from the DataSource in scope (places from its own client).
 */
public final class AppComponent implements Function1<Module, Unit> {

    /** The module list this module belongs to. */
    @NonNull
    public final CoreModuleList coreModules;

    public AppComponent(@NonNull final CoreModuleList coreModules) {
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void single(final Module module, final Class<?> type, final Function2 definition) {
        final BeanDefinition bean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(type));
        bean.setDefinition(definition);
        bean.setKind(Kind.Single);
        module.declareDefinition(bean, new Options(false, false));
    }
}
