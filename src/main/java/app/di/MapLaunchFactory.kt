/*
 * Builds a MapLaunchViewModel from the Koin property "appId" as a Long and the launch source in
 * the MapLaunchSourceParameter.
 */
package app.di

import app.client.core.ui.screen.map.launch.MapLaunchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The remaining three arguments are each resolved from the scope by type.
 */
val MapLaunchFactory: (Scope, DefinitionParameters) -> MapLaunchViewModel = { scope, parameters ->
    val appId = scope.getProperty<Long>("appId")
    val source = (parameters.values.first { it is MapLaunchSourceParameter } as MapLaunchSourceParameter).mapLaunchSource
    MapLaunchViewModel(appId, source, scope.get(), scope.get(), scope.get())
}
