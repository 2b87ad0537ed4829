/*
 * Creates a LocationSettingsLoader from two scoped dependencies, the ApiService and the
 * AccessTokenRepository, plus the location id from the LocationIdParameter supplied when the
 * definition is resolved.
 */
package app.di

import app.client.core.data.source.LocationSettingsLoader
import app.levelup.repository.AccessTokenRepository
import app.levelup.repository.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val LocationSettingsFactory: (Scope, DefinitionParameters) -> LocationSettingsLoader = { scope, parameters ->
    val apiService: ApiService = scope.get()
    val accessTokenRepository: AccessTokenRepository = scope.get()
    val id = (parameters.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
    LocationSettingsLoader(
        apiService,
        accessTokenRepository,
        id
    )
}
