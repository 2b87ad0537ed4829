/*
 * Takes the Mapped output of ConfigurationMapper and turns its loaded order into the screen's
 * configuration and state. A response that exists but did not succeed becomes an inline error.
 * Anything else becomes a success built from the order data, the stored configuration, the cart
 * and the user. With no response at all (no order was posted), the success holds no ready times,
 * no upsell offer and zero amounts. The upsell offer is matched against the location's saved menu.
 * Ready days come from the ready times, cut to midnight in the order's time zone.
 */
package app.mobile.client.ui.order.review.usecase

import app.analytics.AnalyticsHelper
import app.client.core.ui.orderahead.presenter.OrderAheadController
import app.ixletra.configuration.ConfigState
import app.order.display.OrderInfo
import app.order.review.IxleTraItem
import app.order.review.ReviewOrderConfiguration
import com.meldelia.levelup.core.model.ixletra.Menu
import com.meldelia.levelup.core.model.ixletra.ViewableOrder
import rx.functions.Func1
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Makes the state of the order to review from the web API's answer: the priced order (its lines
 * are the cart's, its amounts, ready times and upsell offer the API's, the offer's items from the
 * location's saved menu), or the API's error, shown in the screen's list.
 */
class ConfigurationOrderLoader(private val repository: IxleTraConfigRepository) :
    Func1<ConfigurationMapper.Mapped, ReviewOrderConfiguration> {

    override fun call(mapped: ConfigurationMapper.Mapped): ReviewOrderConfiguration {
        val loaded = mapped.loaded
        val response = loaded.response
        // Only a present, unsuccessful response is an error. A null response falls through with
        // every order value null.
        val state: ConfigState = if (response != null && !response.success) {
            // Uses the first API error's message, falling back to the response status as text.
            ConfigState.InlineError(response.apiResponse.errors.firstOrNull()?.message
                ?: response.status.toString())
        } else {
            val order = response?.data
            val configuration = loaded.configuration
            // Uses the configuration's zone id, else the device default; both the date parsing and
            // the day boundaries use it.
            val timeZone = configuration.timeZone ?: TimeZone.getDefault().id
            val readyTimes = order?.readyTimes.orEmpty()
                .map { AnalyticsHelper.parseIsoDate(it, TimeZone.getTimeZone(timeZone)) }
            // Distinct keeps one midnight per day in order of first appearance; for example, 09:00
            // and 17:00 on one day plus 10:00 the next give two days.
            val readyDays = readyTimes.map { startOfDay(it, timeZone) }.distinct()
            val upsells = upsellList(order, loaded.menu)
            // Adds the offer shown now to those shown before; the distinct call below drops
            // repeats.
            val displayedUpsellIds = (configuration.displayedUpsellIds ?: emptyList()) +
                listOfNotNull(upsells?.upsell?.id)
            // The final flag holds when the first ready day's midnight equals today's midnight in
            // that zone; with no ready times it is false.
            ConfigState.Success(OrderInfo(
                true,
                readyDays,
                readyTimes,
                loaded.cartItems,
                mapped.configuration,
                order?.deliveryFeeAmount?.amount,
                order?.discountAmount?.amount ?: 0L,
                displayedUpsellIds.distinct(),
                configuration.specialInstructions,
                OrderAheadController.SPECIAL_INSTRUCTIONS_MAX_LENGTH,
                order?.locationTitle,
                order?.locationSubtitle,
                false,
                order?.serviceFeeAmount?.amount,
                readyTimes.firstOrNull(),
                order?.spendAmount?.amount ?: 0L,
                order?.totalAmount?.amount ?: 0L,
                order?.taxAmount?.amount ?: 0L,
                order?.tipAmount?.amount ?: 0L,
                loaded.user?.phone,
                0L,
                upsells,
                configuration.fulfillmentType,
                configuration.getSelectedReadyDate(),
                timeZone), readyDays.firstOrNull() == startOfDay(Date(), timeZone))
        }
        return ReviewOrderConfiguration(mapped.configuration, state)
    }

    /**
     * @return the first upsell offer whose items are on the saved menu, with those items; none
     * without an offer or a menu.
     */
    private fun upsellList(order: ViewableOrder?, menu: Menu?): IxleTraItem.UpsellList? {
        // With no priced order or no saved menu, no offer is shown.
        if (order == null || menu == null) {
            return null
        }
        // Both visible and hidden categories are searched; missing hidden categories count as
        // none.
        val menuItems = (menu.categories + menu.hiddenCategories.orEmpty()).flatMap { it.items }
        // Offers are tried lazily in order, and ids absent from the menu are dropped. The first
        // offer left with any item wins; null if none.
        return order.upsells.asSequence().map { upsell ->
            IxleTraItem.UpsellList(upsell, upsell.menuItemIds.mapNotNull { id ->
                menuItems.firstOrNull { it.id == id }?.let { IxleTraItem.UpsellItem(it, true, upsell.id) }
            })
        }.firstOrNull { it.items.isNotEmpty() }
    }

    /**
     * Gives midnight of the date's day in the named zone.
     */
    private fun startOfDay(date: Date, timeZone: String): Date =
        Calendar.getInstance(TimeZone.getTimeZone(timeZone)).apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
}
