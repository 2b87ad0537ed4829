package app.order.location

import com.meldelia.levelup.core.model.UserAddress

/**
 * The delivery address of the menu landing, as [MenuLandingState.create] reads it.
 */
object MenuLandingAddressUseCase {

    sealed class Result {
        /** The user has no delivery address yet. */
        object Empty : Result()
        object Loading : Result()
        data class Success(val address: UserAddress) : Result()
        data class Error(val exception: Throwable) : Result()
    }
}
