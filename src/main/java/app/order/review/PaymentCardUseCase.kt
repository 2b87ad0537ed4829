package app.order.review

import app.levelup.repository.CreditCardRepository
import app.rx2.DefaultSchedulers
import app.rx2.SchedulerProvider
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.ui.callback.CreditCardsRefreshCallback
import network.upload.ApiRequest
import network.upload.CacheRetriever
import network.upload.HttpMethod
import network.upload.ResponseStatus
import network.upload.api.ApiCall
import rx.Observable

/**
 * The cards the order can be paid with: loads the user's cards, and takes the one the user
 * chooses.
 */
class PaymentCardUseCase(
    private val repository: CreditCardRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * @return the result of the action: the cards loaded, or the card selected.
     */
    fun execute(action: Action): Observable<CardResult> = when (action) {
        is Action.LoadCards -> Observable.fromCallable { fetchCards() }
            .flatMap { repository.creditCards.first() }
            .map<CardResult> { CardResult.CardsLoaded(it) }
            .subscribeOn((schedulers as DefaultSchedulers).ioScheduler())
        is Action.SelectCard -> Observable.just(CardResult.CardSelected(action.card))
    }

    /**
     * Stores the user's cards as the web API lists them; where they can't be had, the stored
     * ones stay.
     */
    private fun fetchCards() {
        val request = ApiRequest(repository.context, HttpMethod.GET, "v15", "credit_cards", null,
            null, CacheRetriever())
        val response = ApiCall(repository.context, request).send()
        if (response.status == ResponseStatus.OK) {
            CreditCardsRefreshCallback(request, "").parseBody(repository.context, response)
        }
    }

    /** What is asked of the cards. */
    sealed class Action {
        /** Load the user's cards. */
        object LoadCards : Action()

        /** Pay with [card]. */
        class SelectCard(@JvmField val card: CreditCard) : Action()
    }

    /** What became of the cards. */
    sealed class CardResult {
        /** The user's [cards]. */
        class CardsLoaded(@JvmField val cards: List<CreditCard>) : CardResult()

        /** The [card] to pay with. */
        class CardSelected(@JvmField val card: CreditCard) : CardResult()
    }
}
