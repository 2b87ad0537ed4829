/*
 * Assembles a MerchantFulfillmentLoader from the scoped LocationRepository and ContextStore
 * together with two call-time parameters, the merchant id and the fulfillment type.
 */
package app.di

import app.client.core.data.source.MerchantFulfillmentLoader
import app.client.core.service.api.ContextStore
import app.client.core.service.api.LocationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each parameter is picked by its wrapper type, so callers may pass them in any order; if either
 * is absent, first throws NoSuchElementException.
 */
val MerchantFulfillmentFactory: (Scope, DefinitionParameters) -> MerchantFulfillmentLoader = { scope, parameters ->
    val locationRepository: LocationRepository = scope.get()
    val contextStore: ContextStore = scope.get()
    val id = (parameters.values.first { it is MerchantIdParameter } as MerchantIdParameter).merchantId
    val fulfillmentType = (parameters.values.first { it is FulfillmentTypeParameter } as FulfillmentTypeParameter).fulfillmentType
    MerchantFulfillmentLoader(
        locationRepository,
        contextStore,
        id,
        fulfillmentType
    )
}
