package app.usecase

import app.levelup.repository.IxleTraRepository
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Finds the pickup store of the order-ahead configuration: its cart's store, or else the store
 * of the last pickup order.
 */
class PickupLocationUseCase(private val repository: IxleTraRepository) {

    object Params

    /** The configuration's pickup store, when it has one. */
    sealed class Result {
        object None : Result()
        data class Found(val locationId: Long) : Result()
    }

    fun transformer(): ObservableTransformer<Params, Result> = ObservableTransformer { params ->
        params.flatMap {
            Observable.fromCallable {
                val configuration: IxleTraConfiguration =
                    repository.configuration.toBlocking().first()
                val id = configuration.cartLocationId ?: configuration.lastPickupLocationId
                if (id != null) Result.Found(id) else Result.None
            }
        }
    }
}
