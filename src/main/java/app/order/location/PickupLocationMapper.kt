package app.order.location

import app.usecase.PickupLocationUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Loads the details of the pickup store found, or gives [LocationLoader.Result.Idle] when there
 * is none.
 */
class PickupLocationMapper(private val loader: LocationLoader) :
    Function<PickupLocationUseCase.Result, ObservableSource<LocationLoader.Result>> {

    override fun apply(result: PickupLocationUseCase.Result): ObservableSource<LocationLoader.Result> =
        when (result) {
            is PickupLocationUseCase.Result.Found -> loader.loadLocationDetails(result.locationId)
            PickupLocationUseCase.Result.None -> Observable.just(LocationLoader.Result.Idle)
        }
}
