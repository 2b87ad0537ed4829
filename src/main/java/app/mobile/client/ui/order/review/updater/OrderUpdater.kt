package app.mobile.client.ui.order.review.updater

import app.order.display.Amount
import app.order.display.AmountFormatter
import app.order.display.CurrencyAmountFormatter
import app.order.display.OrderInfo
import app.order.review.IxleTraItem
import app.order.review.ReviewOrderSettings
import app.order.review.ReviewOrderStatus
import app.order.review.ReviewOrderViewState
import app.order.review.TipOption
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.ui.R

/**
 * Shows a priced order: where it is picked up, when it is ready (where the settings let the user
 * choose), the cart's lines, the upsell offer, the special instructions, the tip, the amounts the web API gave (subtotal, fees, tax, discount, total) and the card it is paid
 * with. The order is then ready to submit, or, for a user without a card, to add one first; a
 * contact phone the settings require but the order lacks makes it invalid.
 *
 * @param cards the user's cards (the first pays), or null where they were not loaded (the card
 * shown stays).
 */
class OrderUpdater(
    private val orderInfo: OrderInfo,
    private val settings: ReviewOrderSettings,
    private val formatter: AmountFormatter,
    private val cards: List<CreditCard>?
) : ViewStateUpdater() {

    override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState {
        val items = ArrayList<IxleTraItem>()
        if (orderInfo.locationTitle != null) {
            items.add(IxleTraItem.LocationItem(orderInfo.locationTitle, orderInfo.locationSubtitle))
        }
        if (settings.readyTimePickerEnabled && orderInfo.availableTimes.isNotEmpty()) {
            val selected = orderInfo.selectedReadyTime
            val dayIndex = if (selected == null) 0 else orderInfo.availableDays
                .indexOfLast { !it.after(selected) }.coerceAtLeast(0)
            items.add(IxleTraItem.ReadyTimeSelectorItem(dayIndex, 0, orderInfo.availableDays,
                orderInfo.availableTimes, selected == null, selected, orderInfo.timeZone))
        }
        orderInfo.cartItems.forEach {
            items.add(IxleTraItem.CartItem(it.name, amount(it.amount.amount), it.id ?: 0L,
                it.description, it.quantity))
        }
        if (settings.upsellsEnabled && orderInfo.upsells != null) {
            items.add(orderInfo.upsells)
        }
        if (orderInfo.allowSpecialInstructions) {
            items.add(IxleTraItem.InstructionsItem(orderInfo.instructions ?: "",
                orderInfo.instructionsCharLimit.takeIf { it > 0 }))
        }
        val tipOption = orderInfo.configuration.tipOption
        if (settings.percentTippingEnabled && tipOption !is TipOption.Monetary) {
            val percent = (tipOption as? TipOption.Percent)?.percent ?: 0
            items.add(IxleTraItem.TipPercentItem(percent, amount(orderInfo.tipAmount).display))
        } else {
            items.add(IxleTraItem.TipMonetaryItem(amount(orderInfo.tipAmount).display))
        }
        items.add(IxleTraItem.AmountItem(R.string.levelup_order_ahead_review_order_subtotal,
            amount(orderInfo.subTotal), SUBTOTAL_ROW))
        orderInfo.deliveryFee?.let {
            items.add(IxleTraItem.AmountItem(R.string.levelup_order_ahead_review_order_delivery_fee,
                amount(it), DELIVERY_FEE_ROW))
        }
        orderInfo.serviceFee?.takeIf { it > 0 }?.let {
            items.add(IxleTraItem.AmountItem(R.string.levelup_order_ahead_review_order_service_fee,
                amount(it), SERVICE_FEE_ROW))
        }
        items.add(IxleTraItem.AmountItem(R.string.levelup_order_ahead_review_order_tax,
            amount(orderInfo.taxAmount), TAX_ROW))
        if (orderInfo.discountAmount > 0) {
            items.add(IxleTraItem.AmountItem(R.string.levelup_order_ahead_review_order_credit,
                amount(orderInfo.discountAmount), DISCOUNT_ROW))
        }
        val total = amount(orderInfo.total)
        items.add(IxleTraItem.AmountItem(R.string.levelup_order_ahead_review_order_total, total,
            TOTAL_ROW))
        val card = cards?.firstOrNull()
            ?: (state.items.firstOrNull { it is IxleTraItem.PaymentCardItem } as IxleTraItem.PaymentCardItem?)?.paymentCard
        if (card != null) {
            items.add(IxleTraItem.PaymentCardItem(card))
        }
        val phone = orderInfo.userPhone ?: state.userPhoneNumber
        val hasCards = if (cards != null) cards.isNotEmpty() else state.hasCards
        val status = when {
            settings.contactInfoRequired && phone.isNullOrBlank() ->
                ReviewOrderStatus.contactInfoRequiredError()
            // Without a card the user adds one to check out.
            !hasCards -> ReviewOrderStatus.Placed.INSTANCE
            else -> ReviewOrderStatus.Complete.INSTANCE
        }
        return ReviewOrderViewState(orderInfo.cartItems, status, items, total, phone, hasCards)
    }

    private fun amount(value: Long) =
        Amount(value, (formatter as CurrencyAmountFormatter).formatAmount(value))

    private companion object {
        const val SUBTOTAL_ROW = 2
        const val TAX_ROW = 7
        const val DELIVERY_FEE_ROW = 19
        const val SERVICE_FEE_ROW = 20
    }
}
