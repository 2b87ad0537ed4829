package app.order.location

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Loads the ready times of the locations asked for, through [LocationQuery].
 */
class LocationUseCase(@JvmField val readyTimesUseCase: ReadyTimesUseCase) {

    /**
     * @return the ready times of each request's location, as [ReadyTimesUseCase.Result]s; a new
     * request replaces the one before.
     */
    fun transformer(): ObservableTransformer<ReadyTimesUseCase.LocationSearchRequest, ReadyTimesUseCase.Result> =
        ObservableTransformer { requests ->
            requests.switchMap(
                LocationQuery<ReadyTimesUseCase.LocationSearchRequest, Observable<ReadyTimesUseCase.Result>>(this)
            )
        }
}
