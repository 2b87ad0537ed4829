package app.order.location

import app.usecase.DeliveryAddressLocationUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Loads the details of the store delivering to the address, keeping the delivery minimum it
 * delivers with, or gives [LocationLoader.Result.Idle] when no store delivers there.
 */
class DeliveryLocationMapper(private val loader: LocationLoader) :
    Function<DeliveryAddressLocationUseCase.Result, ObservableSource<LocationLoader.Result>> {

    override fun apply(result: DeliveryAddressLocationUseCase.Result): ObservableSource<LocationLoader.Result> =
        when (result) {
            is DeliveryAddressLocationUseCase.Result.Found ->
                loader.loadLocationDetails(result.location.id, result.location)
            DeliveryAddressLocationUseCase.Result.None -> Observable.just(LocationLoader.Result.Idle)
        }
}
