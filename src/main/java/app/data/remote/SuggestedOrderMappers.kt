package app.data.remote

import app.mobile.core.platform.repository.SuggestedOrderApiHolder
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

/**
 * Turns the suggested orders the API gave into the list the screens show.
 */
object SuggestedOrderMapper : Function<List<SuggestedOrder>, SuggestedOrderList> {
    override fun apply(orders: List<SuggestedOrder>): SuggestedOrderList = SuggestedOrderList(orders)
}

/**
 * Turns a stream of suggested-order lists into results: each list a success, an error a failure
 * that ends the stream.
 */
object SuggestedOrderListMapper :
    ObservableTransformer<SuggestedOrderList, SuggestedOrderApiHolder.Result> {
    override fun apply(upstream: Observable<SuggestedOrderList>): ObservableSource<SuggestedOrderApiHolder.Result> =
        upstream
            .map<SuggestedOrderApiHolder.Result> { SuggestedOrderApiHolder.Result.Success(it) }
            .onErrorReturn { SuggestedOrderApiHolder.Result.Failure(it) }
}
