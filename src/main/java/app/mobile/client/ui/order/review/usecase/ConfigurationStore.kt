package app.mobile.client.ui.order.review.usecase

import app.ixletra.configuration.ConfigState
import app.levelup.repository.IxleTraRepository
import app.levelup.repository.MenuStore
import app.order.review.ReviewOrderConfiguration
import app.rx2.SchedulerProvider
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Keeps the latest order that was priced successfully, for the steps (such as choosing a card)
 * that change the screen without pricing the order again.
 *
 * @param mask a set bit 2 leaves [unused] at null.
 */
class ConfigurationStore(
    private val repository: IxleTraRepository,
    private val schedulers: SchedulerProvider,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    private val menuStore: MenuStore,
    @Suppress("UNUSED_PARAMETER") mask: Int
) {

    private val latest = BehaviorSubject.create<ConfigState.Success>()

    /** The latest successfully priced order (waits for one while there is none). */
    @JvmField
    val results: Observable<ConfigState.Success> = Observable.defer { latest.take(1) }

    /**
     * Keeps the configuration's order when it was priced.
     */
    fun keep(configuration: ReviewOrderConfiguration) {
        (configuration.state as? ConfigState.Success)?.let { latest.onNext(it) }
    }

    /**
     * @return passes the configurations on, keeping each one whose order was priced.
     */
    fun transformer(): Observable.Transformer<ReviewOrderConfiguration, ReviewOrderConfiguration> =
        Observable.Transformer { configurations ->
            configurations.doOnNext { keep(it) }
        }
}
