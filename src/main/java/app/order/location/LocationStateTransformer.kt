package app.order.location

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Loads the store of each request (the pickup store, or the store delivering to the address) as
 * [LocationLoader.Result]s, [LocationLoader.Result.Loading] first; a failure becomes
 * [LocationLoader.Result.Error], and a new request replaces the one before.
 */
class LocationStateTransformer(private val loader: LocationLoader) :
    ObservableTransformer<LocationLoader.Request, LocationLoader.Result> {

    override fun apply(requests: Observable<LocationLoader.Request>): ObservableSource<LocationLoader.Result> =
        requests.switchMap { request ->
            when (request) {
                is LocationLoader.Request.Pickup -> loader.loadLocation(request.locationId)
                is LocationLoader.Request.Delivery -> loader.loadDelivery(request.userAddress)
            }
                .onErrorReturn { LocationLoader.Result.Error(it) }
                .startWith(LocationLoader.Result.Loading)
        }
}
