/*
 * Turns location requests into streams of Result values for an order. loadLocation fetches details
 * directly when given an id and otherwise runs the pickup use case, while loadDelivery runs the
 * delivery-address use case. Both hand the use case output to a mapper built with this loader, and
 * stateStream likewise wraps this loader in a transformer.
 */
package app.order.location

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.UserAddress

import app.usecase.PickupLocationUseCase
import app.usecase.DeliveryAddressLocationUseCase
import app.usecase.LocationQueries

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class LocationLoader(
  private val pickupLocationUseCase: PickupLocationUseCase,
  private val deliveryAddressLocationUseCase: DeliveryAddressLocationUseCase,
  private val locationDetailsUseCase: LocationQueries
) {
  sealed class Request {
    data class Pickup(val locationId: Long? = null) : Request()

    data class Delivery(val userAddress: UserAddress) : Request()
  }

  sealed class Result {
    object Idle : Result()
    object Loading : Result()
    data class Success(val location: Location) : Result()
    data class Error(val exception: Throwable) : Result()
  }

  fun stateStream(): ObservableTransformer<Request, Result> = LocationStateTransformer(this)

  fun loadDelivery(userAddress: UserAddress): Observable<Result> =
    Observable
      .just(DeliveryAddressLocationUseCase.Params(userAddress))
      .compose(deliveryAddressLocationUseCase.transformer())
      .flatMap(DeliveryLocationMapper(this))

  /**
   * A null id means no location was chosen, so the pickup use case supplies one; Pickup(locationId
   * = 7) instead queries the details for 7 alone.
   */
  fun loadLocation(locationId: Long?): Observable<Result> =
    locationId?.let { loadLocationDetails(it) }
      ?: Observable
        .just(PickupLocationUseCase.Params)
        .compose(pickupLocationUseCase.transformer())
        .flatMap(PickupLocationMapper(this))

  // Takes the delivery minimum from the second location, if there is one.
  fun applyDeliveryMinimum(location: Location, minimumSource: Location?): Location =
    minimumSource?.let { source ->
      location.copy(deliveryMinimumAmount = source.deliveryMinimumAmount)
    } ?: location

  /**
   * Every location the query emits becomes a Success, and with minimumSource null the location
   * passes through unchanged.
   */
  fun loadLocationDetails(locationId: Long, minimumSource: Location? = null): Observable<Result> =
    Observable
      .just(LocationQueries.Params(locationId))
      .compose(locationDetailsUseCase.transformer())
      .map { location -> Result.Success(applyDeliveryMinimum(location, minimumSource)) }
}
