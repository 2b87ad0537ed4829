package app.order.review

import app.levelup.repository.CreditCardRepository
import app.rx2.DefaultSchedulers
import app.rx2.SchedulerProvider
import com.meldelia.levelup.core.model.CreditCard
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
        is Action.LoadCards -> repository.creditCards.first()
            .map<CardResult> { CardResult.CardsLoaded(it) }
            .subscribeOn((schedulers as DefaultSchedulers).ioScheduler())
        is Action.SelectCard -> Observable.just(CardResult.CardSelected(action.card))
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
