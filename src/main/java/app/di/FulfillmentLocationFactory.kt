/*
 * Builds a LocationSource from the scoped ApiService, the fulfillment type and geo location
 * parameters, and the Koin property "appId" read as a Long.
 */
package app.di

import app.levelup.repository.LocationSource
import app.levelup.repository.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are matched by type, not position; a missing one makes first throw.
 */
val FulfillmentLocationFactory: (Scope, DefinitionParameters) -> LocationSource = { scope, parameters ->
    val apiService: ApiService = scope.get()
    val fulfillmentType = (parameters.values.first { it is FulfillmentTypeParameter } as FulfillmentTypeParameter).fulfillmentType
    val geoLocation = (parameters.values.first { it is GeoLocationParameter } as GeoLocationParameter).geoLocation
    LocationSource(
        apiService,
        fulfillmentType,
        geoLocation,
        scope.getProperty<Long>("appId")
    )
}
