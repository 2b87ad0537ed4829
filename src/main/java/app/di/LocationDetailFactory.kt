/*
 * Creates a LocationUseCase, imported here as LocationDetailLoader, from the scoped ApiService and
 * the id in the LocationIdParameter; without that parameter first throws NoSuchElementException.
 */
package app.di

import d.m.a.k.a.LocationUseCase as LocationDetailLoader
import app.levelup.repository.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val LocationDetailFactory: (Scope, DefinitionParameters) -> LocationDetailLoader = { scope, parameters ->
    val apiService: ApiService = scope.get()
    val id = (parameters.values.first { it is LocationIdParameter } as LocationIdParameter).locationId
    LocationDetailLoader(
        apiService,
        id
    )
}
