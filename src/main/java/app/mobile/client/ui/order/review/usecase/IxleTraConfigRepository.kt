package app.mobile.client.ui.order.review.usecase

import app.levelup.repository.IxleTraRepository
import app.levelup.repository.MenuStore
import app.mobile.core.data.api.ResponseWrapper
import app.order.review.ReviewOrderSettings
import com.meldelia.levelup.core.model.User
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration
import com.meldelia.levelup.core.model.ixletra.Menu
import com.meldelia.levelup.core.model.ixletra.ViewableOrder
import rx.Observable

/**
 * The order the review screen shows: [repository] loads the stored configuration and cart and
 * has the web API price the order they make; [settings] tell how the screen shows it.
 */
class IxleTraConfigRepository(source: IxleTraRepository, @JvmField val settings: ReviewOrderSettings) {

    @JvmField
    val repository = OrderSource(source)

    /**
     * Loads the order to review.
     */
    class OrderSource(private val source: IxleTraRepository) {

        /**
         * @return emits the configuration, the cart, the stored user and the web API's answer to the order they
         * make (none while the cart is empty or has no location), with the saved menu of the cart's location.
         */
        fun load(): Observable<LoadedOrder> =
            source.configuration.first().flatMap { configuration ->
                source.cartItems.first().flatMap { items ->
                    source.cachedUser.first().flatMap { user ->
                        val menu = configuration.cartLocationId?.let {
                            MenuStore(source.context).getMenu(it).toBlocking().firstOrDefault(null)
                        }
                        val order = configuration.getOrder(items)
                        if (order == null || items.isEmpty()) {
                            Observable.just(LoadedOrder(configuration, items, user, null, menu))
                        } else {
                            source.postOrder(order).map { LoadedOrder(configuration, items, user, it, menu) }
                        }
                    }
                }
            }
    }

    /**
     * A loaded order: the stored [configuration], the [cartItems], the logged-in [user], the web API's [response]
     * to the order they make, and the saved [menu] of its location (none where no menu was saved).
     */
    class LoadedOrder(
        @JvmField val configuration: IxleTraConfiguration,
        @JvmField val cartItems: List<IxleTraCartItem>,
        @JvmField val user: User?,
        @JvmField val response: ResponseWrapper<ViewableOrder>?,
        @JvmField val menu: Menu?
    )
}
