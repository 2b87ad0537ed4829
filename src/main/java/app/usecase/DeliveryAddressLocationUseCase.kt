/*
 * Asks the server which store delivers to a saved address and turns the answer into a Result. Each
 * Params passing through transformer() makes one blocking request in find. That request runs
 * inside fromCallable, so it executes on whichever thread subscribes.
 */
package app.usecase

import android.content.Context
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import network.upload.ApiRequest
import network.upload.CacheRetriever
import network.upload.HttpMethod
import network.upload.api.ApiException
import java.net.HttpURLConnection
import java.util.Locale
import network.upload.ApiClient

/**
 * Finds the store that delivers to a user's address
 * (`GET v15/user_addresses/<id>/delivery_location`).
 */
class DeliveryAddressLocationUseCase(private val context: Context) {

    data class Params(val userAddress: UserAddress)

    /** The delivering store, or none when no store delivers to the address yet. */
    sealed class Result {
        object None : Result()
        data class Found(val location: Location) : Result()
    }

    fun transformer(): ObservableTransformer<Params, Result> = ObservableTransformer { params ->
        params.flatMap { Observable.fromCallable { find(it.userAddress) } }
    }

    private fun find(address: UserAddress): Result {
        val response = ApiClient.getInstance(context).execute(
            ApiRequest(
                context, HttpMethod.GET, "v15",
                String.format(Locale.US, "user_addresses/%d/delivery_location", address.id),
                null, null, CacheRetriever()
            )
        )
        // A successful response is parsed as the delivering Location, and the `!!` throws if the
        // body is null. A 404 means no store covers the address yet, so it is an answer rather
        // than a failure. Any other status ends the stream with an ApiException.
        return when {
            response.isSuccessful -> Result.Found(LocationJsonFactory().from(response.body!!))
            response.statusCode == HttpURLConnection.HTTP_NOT_FOUND -> Result.None
            else -> throw ApiException(response)
        }
    }
}
