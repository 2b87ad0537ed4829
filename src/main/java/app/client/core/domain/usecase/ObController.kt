package app.client.core.domain.usecase

import app.levelup.repository.CreditCardRepository
import app.provider.CreditCardUris
import app.rx2.SchedulerProvider
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.factory.json.CreditCardJsonFactory
import network.upload.ApiClient
import network.upload.ApiRequest
import network.upload.HttpMethod
import network.upload.JsonRequestBody
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable
import java.util.Locale

/**
 * Carries out the card list's actions against the web API and the cached cards: load the cards,
 * make one the default (promoted) card, delete one. Each action answers with the cards as they
 * then are; a failed request leaves the cache as it was and answers nothing.
 *
 * @param repository the cached cards and the API's payment services.
 * @param schedulers the request runs on their io scheduler.
 */
class ObController(
    private val repository: CreditCardRepository,
    private val schedulers: SchedulerProvider
) {

    /** What the card list asks for. */
    sealed class Action {
        /** Refresh the cards from the server and load them. */
        object LoadPaymentMethods : Action()

        /** Make [card] the one payments use. */
        class MakeDefault(val card: CreditCard) : Action()

        /** Remove [card]. */
        class Delete(val card: CreditCard) : Action()
    }

    /** The answers to an [Action]. */
    sealed class Result {
        /** The cards after a load or a delete. */
        class Success(val cards: List<CreditCard>) : Result()

        /** The cards after [card] was made the default. */
        class Promoted(val card: CreditCard, val cards: List<CreditCard>) : Result()
    }

    /**
     * @return the answer to [action], on the io scheduler.
     */
    fun dispatch(action: Action): Observable<Result> {
        return Observable.fromCallable<Result> {
            when (action) {
                is Action.LoadPaymentMethods -> Result.Success(refresh())
                is Action.MakeDefault -> {
                    send(HttpMethod.PUT, "v14", action.card,
                        JsonRequestBody(JSONObject().put("activate", true)))
                    Result.Promoted(action.card, refresh())
                }
                is Action.Delete -> {
                    send(HttpMethod.DELETE, "v15", action.card, null)
                    Result.Success(refresh())
                }
            }
        }.onErrorResumeNext(Observable.empty()).subscribeOn(schedulers.ioScheduler())
    }

    /**
     * Sends a request about one card (`credit_cards/<id>`); throws if the server refuses it.
     */
    private fun send(method: HttpMethod, version: String, card: CreditCard, body: JsonRequestBody?) {
        val config = repository.paymentsApi.factory.config
        val response = ApiClient.getInstance(config.context).execute(ApiRequest(config.context,
            method, version, String.format(Locale.US, "credit_cards/%d", card.id), null, body,
            config.retriever))
        check(response.isSuccessful) { "The card request failed: " + response.status }
    }

    /**
     * Replaces the cached cards with the server's (`GET v15/credit_cards`) and reads them back,
     * one refresh at a time, so that the list's two first loads don't mix their replacements.
     */
    private fun refresh(): List<CreditCard> = synchronized(this) {
        val config = repository.paymentsApi.factory.config
        val response = ApiClient.getInstance(config.context).execute(ApiRequest(config.context,
            HttpMethod.GET, "v15", "credit_cards", null, null, config.retriever))
        if (response.isSuccessful) {
            val resolver = repository.context.contentResolver
            val uri = CreditCardUris.getContentUri(repository.context)
            resolver.delete(uri, null, null)
            for (card in CreditCardJsonFactory().fromList(JSONArray(response.body))) {
                resolver.insert(uri, CreditCardUris.toContentValues(card))
            }
        }
        repository.getCreditCards().toBlocking().first() ?: emptyList()
    }
}
