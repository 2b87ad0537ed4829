package app.order.location

import com.meldelia.levelup.core.model.Location

/**
 * The store (pickup or delivering) of the menu landing, as [MenuLandingState.create] reads it.
 */
object MenuLandingLocationUseCase {

    sealed class Result {
        /** No store is chosen yet. */
        object Idle : Result()
        object Loading : Result()
        data class Success(val location: Location) : Result()
        data class Error(val exception: Throwable) : Result()
    }
}
