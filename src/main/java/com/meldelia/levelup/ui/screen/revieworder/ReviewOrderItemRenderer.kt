package com.meldelia.levelup.ui.screen.revieworder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.order.review.IxleTraItem
import app.order.review.ReviewOrderEvents
import com.meldelia.levelup.ui.R
import com.rewards.app.ui.screen.common.list.ViewHolderBase
import com.rewards.app.ui.screen.common.list.ViewHolderFactoryBase

/**
 * Makes the rows of the review-order list: each row shows its item's label and value; the tip
 * amount row opens the custom tip dialog.
 *
 * @param eventSender takes the rows' events.
 */
class ReviewOrderItemRenderer(eventSender: (ReviewOrderEvents) -> Unit) :
    ViewHolderFactoryBase<IxleTraItem, ReviewOrderEvents>(eventSender) {

    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int):
        ViewHolderBase<IxleTraItem, ReviewOrderEvents> = RowViewHolder(viewGroup, eventSender)

    /**
     * A row with a label and a value.
     */
    class RowViewHolder(parent: ViewGroup, eventSender: (ReviewOrderEvents) -> Unit) :
        ViewHolderBase<IxleTraItem, ReviewOrderEvents>(parent,
            R.layout.levelup_review_order_row, eventSender) {

        private val label: TextView = itemView.findViewById(R.id.levelup_review_order_row_label)!!

        private val value: TextView = itemView.findViewById(R.id.levelup_review_order_row_value)!!

        override fun bind(item: IxleTraItem) {
            val context = itemView.context
            itemView.setOnClickListener(null)
            val (labelText, valueText) = when (item) {
                is IxleTraItem.LocationItem -> item.locationHeader to item.locationSubheader
                is IxleTraItem.CartItem -> context.getString(
                    R.string.levelup_order_ahead_completed_order_item_with_quantity,
                    item.name, item.quantity) to item.price.display
                is IxleTraItem.InstructionsItem -> context.getString(
                    R.string.levelup_order_ahead_review_order_special_instructions) to item.instructions
                is IxleTraItem.TipPercentItem -> context.getString(
                    R.string.levelup_order_ahead_completed_order_tip) + " " + context.getString(
                    R.string.levelup_order_ahead_review_order_tip_percent_format,
                    item.tipPercent.toString()) to item.tipDisplay
                is IxleTraItem.TipMonetaryItem -> {
                    itemView.setOnClickListener {
                        eventSender.invoke(ReviewOrderEvents.MonetaryTipClicked.INSTANCE)
                    }
                    context.getString(R.string.levelup_order_ahead_completed_order_tip) to
                        item.tipMonetaryDisplay
                }
                is IxleTraItem.AmountItem -> context.getString(item.name) to item.amount.display
                is IxleTraItem.PaymentCardItem -> (item.paymentCard.description
                    ?: item.paymentCard.last4) to null
                is IxleTraItem.ErrorItem -> item.message to null
                is IxleTraItem.PhoneNumberItem -> item.phoneNumber to null
                else -> null to null
            }
            label.text = labelText
            value.text = valueText
            value.visibility = if (valueText == null) View.GONE else View.VISIBLE
        }
    }
}
