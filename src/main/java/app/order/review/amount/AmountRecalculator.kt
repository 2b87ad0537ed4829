/*
 * Reducer that swaps one tip amount for another in the review order state. It reads the current
 * order total from the type 16 item, removes previousAmount (zero when null) and adds delta. It
 * then rewrites the tip monetary item's text to the formatted delta and the total item to the new
 * amount. The base reducer's result keeps its other fields, but its items and total are replaced.
 */
package app.order.review.amount

import app.order.display.Amount
import app.order.display.AmountFormatter
import app.order.display.CurrencyAmountFormatter
import app.order.review.IxleTraItem.AmountItem
import app.order.review.IxleTraItem.TipMonetaryItem
import app.order.review.ReviewOrderViewState
import app.mobile.client.ui.order.review.updater.ViewStateUpdater as ReviewOrderReducer

class AmountRecalculator(
  private val previousAmount: Long?,
  private val delta: Long,
  val moneyFormatter: AmountFormatter
) : ReviewOrderReducer() {
  /**
   * first throws if no item has type 16. Example: total 2000, previous tip 300 and delta 500 give
   * 2000 - 300 + 500 = 2200.
   */
  override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
    state.items
      // item type 16 is the order total
      .first { it.type == 16 }
      .let { total ->
        ((total as AmountItem).amount.value - (previousAmount ?: 0L) + delta)
          .let { tipTotal ->
            val new =
              state.items
                .map {
                  when (it) {
                    is TipMonetaryItem ->
                      it.copy(
                        tipMonetaryDisplay =
                          (moneyFormatter as CurrencyAmountFormatter).formatAmount(delta)
                      )
                    else -> it
                  }
                }
                .map {
                  when (it.type) {
                    16 ->
                      (it as AmountItem).copy(
                        amount =
                          Amount(
                            tipTotal,
                            (moneyFormatter as CurrencyAmountFormatter).formatAmount(tipTotal)
                          )
                      )
                    else -> it
                  }
                }

            super
              .reduce(state)
              .copy(
                items = new,
                total =
                  Amount(tipTotal, (moneyFormatter as CurrencyAmountFormatter).formatAmount(tipTotal))
              )
          }
      }
}
