/*
 * Handles a tap when a payment card must be chosen: it pushes an inline error event with the
 * localized select-card message to the activity's view model, then scrolls the order list to its
 * first row with zero offset.
 */
package app.order.review

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity

import app.resources.strings.StringResourceIds

class SelectPaymentClickListener(private val activity: ReviewOrderActivity) : View.OnClickListener {
  override fun onClick(view: View?) {
    activity.viewModel.pushViewEvent(
      ReviewOrderEvents.InlineErrorShown(
        activity.getString(StringResourceIds.levelup_order_ahead_review_order_select_payment_card)
      )
    )
    (activity.orderRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
  }
}
