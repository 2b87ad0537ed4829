package app.order.review.amount

import app.order.display.Amount
import app.order.review.IxleTraItem
import app.order.review.ReviewOrderStatus
import app.order.review.ReviewOrderViewState
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem

// The review state and rows are Java classes, whose copy takes every value in order; the
// recalculators name the values they change, as with Kotlin's data classes.

/**
 * @return the state with the values named changed.
 */
fun ReviewOrderViewState.copy(
    cartItems: List<IxleTraCartItem> = this.cartItems,
    status: ReviewOrderStatus = this.status,
    items: List<IxleTraItem> = this.items,
    total: Amount = this.total,
    userPhoneNumber: String? = this.userPhoneNumber,
    hasCards: Boolean = this.hasCards
): ReviewOrderViewState = copy(cartItems, status, items, total, userPhoneNumber, hasCards)

/**
 * @return the amount row with the values named changed.
 */
fun IxleTraItem.AmountItem.copy(
    name: Int = this.name,
    amount: Amount = this.amount,
    itemType: Int = this.itemType
): IxleTraItem.AmountItem = copy(name, amount, itemType)

/**
 * @return the tip amount row showing [tipMonetaryDisplay].
 */
fun IxleTraItem.TipMonetaryItem.copy(
    tipMonetaryDisplay: String = this.tipMonetaryDisplay
): IxleTraItem.TipMonetaryItem = copy(tipMonetaryDisplay)

/**
 * @return the tip percent row with the values named changed.
 */
fun IxleTraItem.TipPercentItem.copy(
    tipPercent: Int = this.tipPercent,
    tipDisplay: String = this.tipDisplay
): IxleTraItem.TipPercentItem = copy(tipPercent, tipDisplay)
