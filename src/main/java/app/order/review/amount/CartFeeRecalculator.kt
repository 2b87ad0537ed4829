/*
 * Reducer that recomputes the review order total from tax and fee rates applied to the cart. It
 * sums the cart item amounts and takes taxRate and feeRate as percents of that sum. The new total
 * is the old total minus the tax, plus the fee, minus adjustment, with tax and fee each truncated
 * to a whole unit. The items list is then rewritten in three passes: the tip percent item shows
 * feeRate and the formatted fee, the type 16 item gets the new total, and the type 4 item gets the
 * adjustment.
 */
package app.order.review.amount

import app.order.display.Amount
import app.order.display.AmountFormatter
import app.order.display.CurrencyAmountFormatter
import app.order.review.IxleTraItem.AmountItem
import app.order.review.IxleTraItem.TipPercentItem
import app.order.review.ReviewOrderViewState
import app.mobile.client.ui.order.review.updater.ViewStateUpdater as ReviewOrderReducer

class CartFeeRecalculator(
  private val taxRate: Int,
  private val feeRate: Int,
  private val moneyFormatter: AmountFormatter,
  private val adjustment: Long = 0L
) : ReviewOrderReducer() {
  /**
   * Example: cart amounts 600 and 405, taxRate 7, feeRate 15, adjustment 50 and an old total of
   * 3000 give a tax of 70.35, truncated to 70, and a fee of 150.75, truncated to 150, so the total
   * is 3000 - 70 + 150 - 50 = 3030.
   */
  override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
    state.items
      // item type 16 is the order total
      .first { it.type == 16 }
      .let { total ->
        (state.cartItems
          .map { it.amount.amount.toInt() }
          .sum()
          .let { cartTotal ->
            Pair((taxRate * cartTotal) / 100.0, (feeRate * cartTotal) / 100.0)
          })
          .let { (taxAmount, feeAmount) ->
            ((total as AmountItem).amount.value - taxAmount.toLong() + feeAmount.toLong() -
                adjustment)
              .let { tipTotal ->
                val new =
                  state.items
                    .map {
                      when (it) {
                        is TipPercentItem ->
                          it.copy(
                            tipPercent = feeRate,
                            tipDisplay =
                              (moneyFormatter as CurrencyAmountFormatter).formatAmount(feeAmount.toLong())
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
                    .map {
                      // The type 4 item is set to adjustment alone, replacing the amount it held,
                      // and the same value is subtracted from the total above.
                      when (it.type) {
                        // item type 4 shows the adjustment
                        4 ->
                          (it as AmountItem).copy(
                            amount =
                              Amount(
                                adjustment,
                                (moneyFormatter as CurrencyAmountFormatter).formatAmount(adjustment)
                              )
                          )
                        else -> it
                      }
                    }

                // The base reducer runs on the original state, and only its fields other than
                // items and total survive.
                super
                  .reduce(state)
                  .copy(
                    items = new,
                    total =
                      Amount(
                        tipTotal,
                        (moneyFormatter as CurrencyAmountFormatter).formatAmount(tipTotal)
                      )
                  )
              }
          }
      }
}
