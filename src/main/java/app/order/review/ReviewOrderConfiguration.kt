package app.order.review

import app.ixletra.configuration.ConfigState

/**
 * The order-ahead configuration the review screen works on ([configuration]: ready time and
 * tip), with the state of the order the cart makes, as the web API priced it ([state]).
 */
class ReviewOrderConfiguration(
    @JvmField val configuration: IxleTraConfigurationData,
    @JvmField val state: ConfigState
)
