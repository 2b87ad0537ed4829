package app.mobile.client.ui.order.review.updater

import app.order.display.Amount
import app.order.review.IxleTraItem
import app.order.review.ReviewOrderStatus
import app.order.review.ReviewOrderViewState
import com.meldelia.levelup.core.model.CreditCard
import java.util.Date

/** Row kind of the order total ([IxleTraItem.AmountItem]). */
internal const val TOTAL_ROW = 16

/**
 * Gives the state with [items] and [status], and the total row's amount also as the
 * state's total.
 */
internal fun ReviewOrderViewState.withItems(items: List<IxleTraItem>,
        status: ReviewOrderStatus = this.status): ReviewOrderViewState {
    val totalRow = items.firstOrNull { it.type == TOTAL_ROW } as IxleTraItem.AmountItem?
    return copy(cartItems, status, items, totalRow?.amount ?: total, userPhoneNumber, hasCards)
}

/** Shows the card chosen to pay with; an order waiting for a card can be submitted now. */
class CreditCardUpdater(private val creditCard: CreditCard) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState {
        val cardRow = IxleTraItem.PaymentCardItem(creditCard)
        val items = if (state.items.any { it is IxleTraItem.PaymentCardItem }) {
            state.items.map { if (it is IxleTraItem.PaymentCardItem) cardRow else it }
        } else {
            state.items + cardRow
        }
        val status = if (state.status is ReviewOrderStatus.Placed) {
            ReviewOrderStatus.Complete.INSTANCE
        } else {
            state.status
        }
        return state.copy(state.cartItems, status, items, state.total, state.userPhoneNumber, true)
    }
}

/** Shows an error above the order, with the retry and clear-cart buttons. */
class InlineErrorUpdater(private val errorMessage: String) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
        state.withItems(listOf(IxleTraItem.ErrorItem(errorMessage))
            + state.items.filter { it !is IxleTraItem.ErrorItem },
            ReviewOrderStatus.InlineError(errorMessage))
}

/** Shows the special instructions as entered. */
class InstructionsUpdater(private val instructions: String) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
        state.withItems(state.items.map {
            if (it is IxleTraItem.InstructionsItem) {
                IxleTraItem.InstructionsItem(instructions, it.instructionsCharLimit)
            } else {
                it
            }
        })
}

/** The custom tip dialog opens (a navigation): the state stays. */
class MonetaryTipDialogUpdater : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState = state
}

/** The order could not be placed as it is: the screen shows a dialog. */
class OrderErrorUpdater(
    private val errorTitle: String,
    private val errorMessage: String?,
    private val errorMessageResId: Int?
) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
        state.withItems(state.items,
            ReviewOrderStatus.OrderError(errorTitle, errorMessage, errorMessageResId))
}

/** The order is being loaded: the screen shows its progress. */
class ProgressUpdater : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
        state.withItems(state.items, ReviewOrderStatus.Idle.INSTANCE)
}

/** Offers the ready times of the chosen day. */
class ReadyDayUpdater(private val readyTimes: List<Date>) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
        state.withItems(state.items.map {
            if (it is IxleTraItem.ReadyTimeSelectorItem) {
                IxleTraItem.ReadyTimeSelectorItem(it.readyDayIndex, 0, it.readyDays, readyTimes,
                    it.isAsapTime, it.selectedReadyTime, it.timeZone)
            } else {
                it
            }
        })
}

/**
 * Shows the order's amounts as priced again: the discount, the tip and the total.
 *
 * @param mask unused: every amount is given.
 */
class RefreshTotalsUpdater(
    private val discount: Amount,
    private val tip: Amount,
    private val total: Amount,
    @Suppress("UNUSED_PARAMETER") mask: Int
) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
        state.withItems(state.items.map {
            when {
                it is IxleTraItem.AmountItem && it.type == TOTAL_ROW ->
                    IxleTraItem.AmountItem(it.name, total, it.itemType)
                it is IxleTraItem.AmountItem && it.type == DISCOUNT_ROW ->
                    IxleTraItem.AmountItem(it.name, discount, it.itemType)
                it is IxleTraItem.TipMonetaryItem -> IxleTraItem.TipMonetaryItem(tip.display)
                it is IxleTraItem.TipPercentItem -> IxleTraItem.TipPercentItem(it.tipPercent, tip.display)
                else -> it
            }
        })
}

/** Row kind of the discount ([IxleTraItem.AmountItem]). */
internal const val DISCOUNT_ROW = 4
