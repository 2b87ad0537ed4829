/*
 * Koin definition function that returns a ReportsApi made by the apiFactory of the scope's
 * DataSource. Each invoke repeats the lookup and the creation, so whether the same DataSource
 * comes back each time depends on how that DataSource is registered.
 */
package app.di;

import network.upload.api.DataSource;
import network.upload.api.LevelUpDataSource;
import app.client.core.data.remote.api.ReportsApi;
import com.meldelia.levelup.di.CoreModuleList;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ReportsApiProvider extends Lambda implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ReportsApi> {
    public final AppComponent module;

    public ReportsApiProvider(AppComponent appComponent) {
        super(2);
        // The AppComponent reference is fixed for the life of this function object.
        this.module = appComponent;
    }

    @Override
    public final ReportsApi invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        // A null scope or parameter holder throws here.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        CoreModuleList coreModules = this.module.coreModules;
        // The DataSource must be a LevelUpDataSource; any other implementation fails this cast with
        // ClassCastException.
        return (ReportsApi) ((LevelUpDataSource) scope.get(Reflection.getOrCreateKotlinClass(DataSource.class), null, null)).apiFactory.create(ReportsApi.class);
    }
}
