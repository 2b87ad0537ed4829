/*
 * Koin definition that builds an OrderForLocationController from the scope's LocationRepository
 * and ApiService plus the location id passed in as a definition parameter.
 */
package app.di

import app.controller.OrderForLocationController
import app.levelup.repository.ApiService
import app.repository.LocationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocationOrderFactory : (Scope, DefinitionParameters) -> OrderForLocationController {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderForLocationController {
        val locationRepository = scope.get<LocationRepository>()
        val apiService = scope.get<ApiService>()

        // Throws NoSuchElementException if no LocationIdParameter was passed; if several were
        // passed, the first one is used.
        val locationIdParameter = parameters.values.first { it is LocationIdParameter } as LocationIdParameter
        return OrderForLocationController(locationRepository, apiService, locationIdParameter.locationId)
    }
}
