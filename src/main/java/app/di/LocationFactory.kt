/*
 * Produces a LocationUseCase under the alias LocationLoader, pairing the scoped ApiService with
 * the location id found among the definition parameters by its LocationIdParameter type.
 */
package app.di

import d.m.a.k.a.LocationUseCase as LocationLoader
import app.levelup.repository.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val LocationFactory: (Scope, DefinitionParameters) -> LocationLoader = { scope, parameters ->
    val apiService: ApiService = scope.get()
    val id = (parameters.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
    LocationLoader(
        apiService,
        id
    )
}
