/*
 * Maps an access token to the suggested orders for one location as an RxJava 1 observable. With a
 * token, it queries the suggested order API for the default type and runs the response through
 * both mappers. Without a token, no request is made and a single success holding an empty list is
 * emitted.
 */
package app.ixletra

import app.data.remote.SuggestedOrderListMapper
import app.data.remote.SuggestedOrderMapper
import app.rx2.composeWith
import app.rx2.toV1Observable
import app.mobile.core.platform.repository.SuggestedOrderApiHolder
import com.meldelia.levelup.core.model.AccessToken
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList
import rx.Observable
import rx.functions.Func1

class SuggestedOrdersForLocation(
    private val dependencies: SuggestedOrdersLoader,
    private val locationId: Long
) : Func1<AccessToken?, Observable<SuggestedOrderApiHolder.Result>> {

    override fun call(accessToken: AccessToken?): Observable<SuggestedOrderApiHolder.Result> {
        if (accessToken != null) {
            val service = dependencies.suggestedOrderRepository
            val types = arrayOf(SuggestedOrdersLoader.DEFAULT_TYPE)
            // The types are sent as a lowercase, comma separated list
            val typesParameter = types.toList().joinToString(",").toLowerCase()
            val suggestedOrders = service.suggestedOrderApi
                .suggestedOrders(locationId, typesParameter)
                .map(SuggestedOrderMapper)
            return suggestedOrders.composeWith(SuggestedOrderListMapper).toV1Observable()
        }

        return Observable.just<SuggestedOrderApiHolder.Result>(SuggestedOrderApiHolder.Result.Success(SuggestedOrderList(emptyList())))
    }
}
