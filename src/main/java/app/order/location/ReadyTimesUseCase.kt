package app.order.location

import com.meldelia.levelup.core.model.ixletra.ReadyTimes
import network.locations.LocationRepository

/**
 * The ready times the menu landing's store offers, as [MenuLandingState.create] reads them,
 * loaded through the location repository's API by [LocationQuery].
 */
class ReadyTimesUseCase(@JvmField val locationRemoteRepository: LocationRepository) {

    /** Asks for the ready times of the location [id] for the fulfillment type [query]. */
    data class LocationSearchRequest(val id: Long, val query: Any)

    sealed class Result {
        object Loading : Result()
        data class Success(val readyTimes: ReadyTimes) : Result()
        data class Error(val exception: Throwable) : Result()
    }
}
