/*
 * Builds the view holders for the review-order list. createViewHolder maps a view type number to a
 * holder, and every holder gets the same eventSender, so its taps and edits return as
 * ReviewOrderEvents. The ready time picker and upsell holders come from other packages and are
 * cast to this factory's types; the other three are nested here. Each nested holder resets its
 * listener during bind before setting content, so a recycled holder neither fires for the new item
 * nor keeps the old item's listener.
 */
package com.meldelia.levelup.ui.screen.revieworder

import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.ixletra.review.picker.ReadyTimePickerViewHolder
import app.order.review.IxleTraItem
import app.order.review.ReviewOrderEvents
import app.platform.core.ui.text.SimpleTextWatcher
import com.meldelia.levelup.ui.R
import com.rewards.app.ui.screen.common.list.ViewHolderBase
import com.rewards.app.ui.screen.common.list.ViewHolderFactoryBase
import levelup.review.upsell.UpsellListViewHolder

/**
 * Makes the rows of the review-order list: the ready time picker, the upsell offer, the tip percent
 * picker, the special instructions field, and rows that show their item's label and value; the tip
 * amount row opens the custom tip dialog.
 *
 * @param eventSender takes the rows' events.
 */
class ReviewOrderItemRenderer(eventSender: (ReviewOrderEvents) -> Unit) :
    ViewHolderFactoryBase<IxleTraItem, ReviewOrderEvents>(eventSender) {

    /**
     * The casts are unchecked and nothing checks at runtime that those holders accept IxleTraItem,
     * so each view type must only come with items of its holder's kind. Any number not listed, 0
     * included, gets a RowViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int):
        ViewHolderBase<IxleTraItem, ReviewOrderEvents> = when (viewType) {
        READY_TIME_SELECTOR -> ReadyTimePickerViewHolder(viewGroup, eventSender)
            as ViewHolderBase<IxleTraItem, ReviewOrderEvents>
        UPSELL_LIST -> UpsellListViewHolder(viewGroup, eventSender)
            as ViewHolderBase<IxleTraItem, ReviewOrderEvents>
        TIP_PERCENT -> TipPercentViewHolder(viewGroup, eventSender)
        INSTRUCTIONS -> InstructionsViewHolder(viewGroup, eventSender)
        else -> RowViewHolder(viewGroup, eventSender)
    }

    /**
     * A row with a label and a value.
     */
    class RowViewHolder(parent: ViewGroup, eventSender: (ReviewOrderEvents) -> Unit) :
        ViewHolderBase<IxleTraItem, ReviewOrderEvents>(parent,
            R.layout.levelup_review_order_row, eventSender) {

        /**
         * With !!, the holder fails when it is built if the row layout lacks this id.
         */
        private val label: TextView = itemView.findViewById(R.id.levelup_review_order_row_label)!!

        private val value: TextView = itemView.findViewById(R.id.levelup_review_order_row_value)!!

        override fun bind(item: IxleTraItem) {
            val context = itemView.context
            // The listener is cleared on each bind because only the tip amount row is clickable;
            // without this, a recycled holder would keep the earlier item's click.
            itemView.setOnClickListener(null)
            // Each item kind gives a label and an optional value. A cart item named Latte with
            // quantity 2 goes through the quantity format, with its price display as the value. A
            // tip percent item joins the tip label, a space and the formatted percent. A payment
            // card uses last4 when its description is null, and any unlisted kind gets null for
            // both.
            val (labelText, valueText) = when (item) {
                is IxleTraItem.LocationItem -> item.locationHeader to item.locationSubheader
                is IxleTraItem.CartItem -> context.getString(
                    R.string.levelup_order_ahead_completed_order_item_with_quantity,
                    item.name, item.quantity) to item.price.display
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
            // A null value hides the value view, and a null label empties the label view.
            value.visibility = if (valueText == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * The special instructions field, held to the order's character limit where it has one; each
     * edit is sent.
     */
    class InstructionsViewHolder(parent: ViewGroup, eventSender: (ReviewOrderEvents) -> Unit) :
        ViewHolderBase<IxleTraItem, ReviewOrderEvents>(parent,
            R.layout.levelup_order_ahead_review_order_special_instructions, eventSender) {

        private val field: EditText =
            itemView.findViewById(R.id.levelup_order_ahead_review_order_special_instructions_text)!!

        /**
         * There is one watcher per holder, so removing it and adding it back in bind acts on the
         * same instance.
         */
        private val watcher = object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                eventSender.invoke(ReviewOrderEvents.InstructionsChanged(text.toString()))
            }
        }

        override fun bind(item: IxleTraItem) {
            val instructions = item as IxleTraItem.InstructionsItem
            // Filled in without the watcher, so only the user's edits are sent.
            field.removeTextChangedListener(watcher)
            // Filters are replaced on every bind. A limit of 200 gives one LengthFilter(200), and
            // no limit clears any filter a previous item left.
            field.filters = instructions.instructionsCharLimit
                ?.let { arrayOf<InputFilter>(InputFilter.LengthFilter(it)) } ?: arrayOf()
            // The text is set only when it differs, so a rebind with the same instructions keeps
            // the cursor and whatever the user is typing.
            if (field.text.toString() != instructions.instructions) {
                field.setText(instructions.instructions)
            }
            field.addTextChangedListener(watcher)
        }
    }

    /**
     * The tip row where tips are percents: a choice of the app's tip percents and the tip amount.
     * Choosing another percent sends it.
     */
    class TipPercentViewHolder(parent: ViewGroup, eventSender: (ReviewOrderEvents) -> Unit) :
        ViewHolderBase<IxleTraItem, ReviewOrderEvents>(parent,
            R.layout.levelup_order_ahead_review_order_summary_tip_percent, eventSender) {

        private val picker: Spinner =
            itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_tip_picker)!!

        private val amount: TextView =
            itemView.findViewById(R.id.levelup_order_ahead_review_order_summary_tip_amount)!!

        /**
         * The percent choices are read once per holder from the app's resources and keep their
         * resource order.
         */
        private val percents: List<Int> =
            itemView.resources.getIntArray(R.array.levelup_tip_percentages).toList()

        override fun bind(item: IxleTraItem) {
            val tip = item as IxleTraItem.TipPercentItem
            val context = itemView.context
            // The listener is detached while the adapter and the selection change, so setting them
            // sends no event.
            picker.onItemSelectedListener = null
            picker.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item,
                percents.map {
                    context.getString(R.string.levelup_order_ahead_review_order_tip_percent_format,
                        it.toString())
                })
            // indexOf gives -1 when the item's percent is not among the choices, and
            // coerceAtLeast(0) then picks the first one. With choices 10, 15, 20 and a tipPercent
            // of 18, the spinner shows 10% while the amount still shows the item's tipDisplay.
            picker.setSelection(percents.indexOf(tip.tipPercent).coerceAtLeast(0), false)
            amount.text = tip.tipDisplay
            picker.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                            id: Long) {
                    // The Spinner can report its current selection after the listener is attached.
                    // Comparing with the item's percent sends an event only for a real change:
                    // with a tipPercent of 15, choosing 15 sends nothing, and choosing 20 sends
                    // PercentTipEntered(20).
                    if (percents[position] != tip.tipPercent) {
                        eventSender.invoke(ReviewOrderEvents.PercentTipEntered(percents[position]))
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }

    /**
     * These are the view type numbers createViewHolder checks; any other number gets a
     * RowViewHolder.
     */
    private companion object {
        /** Row kind of [IxleTraItem.ReadyTimeSelectorItem]. */
        const val READY_TIME_SELECTOR = 13

        /** Row kind of [IxleTraItem.InstructionsItem]. */
        const val INSTRUCTIONS = 8

        /** Row kind of [IxleTraItem.TipPercentItem]. */
        const val TIP_PERCENT = 15

        /** Row kind of [IxleTraItem.UpsellList]. */
        const val UPSELL_LIST = 18
    }
}
