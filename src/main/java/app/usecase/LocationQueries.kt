/*
 * Turns each requested location id into its Location through the repository, and flatMap keeps
 * every request.
 */
package app.usecase

import com.meldelia.levelup.core.model.Location
import io.reactivex.ObservableTransformer
import network.locations.LocationRepository

/**
 * Loads a location's details from the server.
 */
class LocationQueries(private val repository: LocationRepository) {

    data class Params(val locationId: Long)

    fun transformer(): ObservableTransformer<Params, Location> = ObservableTransformer { params ->
        params.flatMap { io.reactivex.Observable.fromCallable {
            // Blocks the subscribing thread until the repository's first value arrives.
            repository.getLocation(it.locationId).toBlocking().first()
        } }
    }
}
