package app.order.location

import com.meldelia.levelup.core.model.ixletra.ReadyTimes

/**
 * The ready times the menu landing's store offers, as [MenuLandingState.create] reads them.
 */
object ReadyTimesUseCase {

    sealed class Result {
        object Loading : Result()
        data class Success(val readyTimes: ReadyTimes) : Result()
        data class Error(val exception: Throwable) : Result()
    }
}
