package app.mobile.client.ui.order.review.usecase

import android.content.Context
import app.levelup.repository.CreditCardRepository
import app.levelup.repository.IxleTraRepository
import app.levelup.repository.MenuStore
import app.rx2.SchedulerProvider
import com.app.sdk.rx.LevelUpSchedulerFactory
import network.upload.ApiCacheRetriever
import network.upload.CacheRetriever
import network.upload.api.ApiDataSourceFactory

/**
 * Makes what the review screen's view model works with: the order-ahead store (configuration and
 * cart), the user's cards, the saved menus and the app's settings.
 *
 * @param context the screen.
 * @param errorMessage an error the screen was opened with (an order that failed), shown first.
 */
class ReviewOrderFactory(context: Context, @JvmField val errorMessage: String?) {

    private val resources = context.resources

    @JvmField
    val ixleTraRepository = IxleTraRepository(context)

    @JvmField
    val creditCardRepository = CreditCardRepository(context,
        ApiDataSourceFactory.dataSource(context, ApiCacheRetriever(context, CacheRetriever())))

    @JvmField
    val menuStore = MenuStore(context)

    @JvmField
    val schedulers: SchedulerProvider = LevelUpSchedulerFactory.getSchedulers()

    /** The currency the app prices in. */
    @JvmField
    val currencyCode: String = java.util.Currency.getInstance(java.util.Locale.US).currencyCode

    fun getBoolean(id: Int): Boolean = resources.getBoolean(id)

    fun getInteger(id: Int): Int = resources.getInteger(id)
}
