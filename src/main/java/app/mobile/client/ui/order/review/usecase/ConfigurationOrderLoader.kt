package app.mobile.client.ui.order.review.usecase

import app.ixletra.configuration.ConfigState
import app.order.display.OrderInfo
import app.order.review.ReviewOrderConfiguration
import rx.functions.Func1

/**
 * Makes the state of the order to review from the web API's answer: the priced order (its lines
 * are the cart's, its amounts the API's), or the API's error, shown in the screen's list.
 */
class ConfigurationOrderLoader(private val repository: IxleTraConfigRepository) :
    Func1<ConfigurationMapper.Mapped, ReviewOrderConfiguration> {

    override fun call(mapped: ConfigurationMapper.Mapped): ReviewOrderConfiguration {
        val loaded = mapped.loaded
        val response = loaded.response
        val state: ConfigState = if (response != null && !response.success) {
            ConfigState.InlineError(response.apiResponse.errors.firstOrNull()?.message
                ?: response.status.toString())
        } else {
            val order = response?.data
            val configuration = loaded.configuration
            ConfigState.Success(OrderInfo(
                true,
                emptyList(),
                emptyList(),
                loaded.cartItems,
                mapped.configuration,
                order?.deliveryFeeAmount?.amount,
                order?.discountAmount?.amount ?: 0L,
                configuration.displayedUpsellIds ?: emptyList(),
                configuration.specialInstructions,
                0,
                order?.locationTitle,
                order?.locationSubtitle,
                false,
                order?.serviceFeeAmount?.amount,
                null,
                order?.spendAmount?.amount ?: 0L,
                order?.totalAmount?.amount ?: 0L,
                order?.taxAmount?.amount ?: 0L,
                order?.tipAmount?.amount ?: 0L,
                loaded.user?.phone,
                0L,
                null,
                configuration.fulfillmentType,
                configuration.getSelectedReadyDate(),
                configuration.timeZone), true)
        }
        return ReviewOrderConfiguration(mapped.configuration, state)
    }
}
