package app.mobile.client.ui.order.review.updater

import app.order.display.Amount
import app.order.display.AmountFormatter
import app.order.display.CurrencyAmountFormatter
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

/**
 * @return the state with the total moved by [delta] (the state's total and its total row).
 */
internal fun ReviewOrderViewState.movingTotal(delta: Long, formatter: AmountFormatter,
        items: List<IxleTraItem> = this.items): ReviewOrderViewState {
    val newTotal = total.value + delta
    val amount = Amount(newTotal, (formatter as CurrencyAmountFormatter).formatAmount(newTotal))
    return withItems(items.map {
        if (it is IxleTraItem.AmountItem && it.type == TOTAL_ROW) {
            IxleTraItem.AmountItem(it.name, amount, it.itemType)
        } else {
            it
        }
    })
}

/** Shows the card chosen to pay with. */
class CreditCardUpdater(private val creditCard: CreditCard) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState {
        val cardRow = IxleTraItem.PaymentCardItem(creditCard)
        val items = if (state.items.any { it is IxleTraItem.PaymentCardItem }) {
            state.items.map { if (it is IxleTraItem.PaymentCardItem) cardRow else it }
        } else {
            state.items + cardRow
        }
        return state.copy(state.cartItems, state.status, items, state.total,
            state.userPhoneNumber, true)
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

/**
 * Shows a tip amount chosen in place of the one before: the tip row shows [tipAmount] and the
 * total swaps [previousTip] (none counts as 0) for it.
 */
class MonetaryTipUpdater(
    private val previousTip: Long?,
    private val tipAmount: Long,
    private val formatter: AmountFormatter
) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState {
        val display = (formatter as CurrencyAmountFormatter).formatAmount(tipAmount)
        return state.movingTotal(tipAmount - (previousTip ?: 0L), formatter,
            state.items.map {
                if (it is IxleTraItem.TipMonetaryItem) IxleTraItem.TipMonetaryItem(display) else it
            })
    }
}

/**
 * Shows a tip percent chosen in place of the one before: each is that percent of the cart's
 * lines, and the total swaps the old tip for the new one (less [adjustment]).
 */
class PercentTipUpdater(
    private val previousPercent: Int,
    private val percent: Int,
    private val formatter: AmountFormatter,
    private val adjustment: Long
) : ViewStateUpdater() {
    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState {
        val cartTotal = state.cartItems.map { it.amount.amount }.sum()
        val previousTip = cartTotal * previousPercent / 100
        val tip = cartTotal * percent / 100
        val display = (formatter as CurrencyAmountFormatter).formatAmount(tip)
        return state.movingTotal(tip - previousTip - adjustment, formatter,
            state.items.map {
                if (it is IxleTraItem.TipPercentItem) IxleTraItem.TipPercentItem(percent, display) else it
            })
    }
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
