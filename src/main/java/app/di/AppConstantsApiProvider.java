/*
 * Koin definition function for AppConstantsApi: it resolves the scope's DataSource, has its
 * apiFactory create the AppConstantsApi interface and returns that object. The constructor stores
 * the AppComponent, whose coreModules are read on every call.
 */
package app.di;

import network.upload.api.AppConstantsApi;
import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;
import com.meldelia.levelup.di.CoreModuleList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AppConstantsApiProvider extends Lambda<AppConstantsApi> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppConstantsApi> {
    /**
     * Set once in the constructor and never reassigned.
     */
    public final AppComponent module;

    public AppConstantsApiProvider(AppComponent appComponent) {
        super(2);
        this.module = appComponent;
    }

    @Override
    public final AppConstantsApi invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        // Koin passes a non-null scope and parameter holder; if either is null, this throws before
        // the DataSource is looked up.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        CoreModuleList coreModules = this.module.coreModules;
        // The DataSource must be a LevelUpDataSource; any other implementation fails this cast with
        // ClassCastException.
        return (AppConstantsApi) ((LevelUpDataSource) scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null)).apiFactory.create(AppConstantsApi.class);
    }
}
