/*
 * Runs a location search for each incoming request and exposes it as a stream of
 * ReadyTimesUseCase.Result values: a Loading value first, then either a Success wrapping the
 * search response or an Error wrapping the failure.
 */
package app.order.location

import com.toolkit.android.rx.util.extensions.onErrorReturnResult
import io.reactivex.functions.Function
import java.util.Locale

/**
 * Function class that loads the ready times of a location as [ReadyTimesUseCase.Result]s,
 * starting with [ReadyTimesUseCase.Result.Loading].
 */
class LocationQuery<T : Any, R>(
    @JvmField val useCase: LocationUseCase
) : Function<T, R> {
    override fun apply(action: T): R {
        // The action must be a LocationSearchRequest; any other type fails this cast.
        val request = action as ReadyTimesUseCase.LocationSearchRequest
        val id = request.id
        val query = request.query
        // The query is lowercased with the default locale, so "Main St" is searched as "main st".
        return query
            .toString()
            .lowercase(Locale.getDefault())
            .let { id to it }
            .let { (id, name) ->
                useCase.readyTimesUseCase.locationRemoteRepository.api
                    .searchLocations(id, name)
            }
            .map<ReadyTimesUseCase.Result> { ReadyTimesUseCase.Result.Success(it) }
            .onErrorReturnResult { ReadyTimesUseCase.Result.Error(it) }
            .toObservable()
            .startWith(ReadyTimesUseCase.Result.Loading) as R
    }
}
