package app.order.review

import app.ixletra.configuration.ConfigState
import app.ixletra.configuration.IxleTraUpdate
import app.mobile.client.ui.order.review.updater.CreditCardUpdater
import app.mobile.client.ui.order.review.updater.InlineErrorUpdater
import app.mobile.client.ui.order.review.updater.InstructionsUpdater
import app.mobile.client.ui.order.review.updater.OrderErrorUpdater
import app.mobile.client.ui.order.review.updater.OrderUpdater
import app.mobile.client.ui.order.review.updater.ProgressUpdater
import app.mobile.client.ui.order.review.updater.ViewStateUpdater
import app.order.display.OrderInfo
import com.meldelia.levelup.core.model.CreditCard
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import java.util.Date

// The steps of ReviewOrderViewModel's streams.

/**
 * Publishes the navigation that a view event asks for: the custom tip dialog, the ready-time
 * picker, or the menu item screen for an upsell whose options must be chosen.
 */
class PublishViewEvents(private val viewModel: ReviewOrderViewModel) : Action1<ReviewOrderEvents> {
    override fun call(event: ReviewOrderEvents) {
        when (event) {
            is ReviewOrderEvents.MonetaryTipClicked -> viewModel.navigationEvents.onNext(
                ReviewOrderNavigationEvent.ShowTipDialog.INSTANCE)
            is ReviewOrderEvents.ReadyTimesChangedEvent -> viewModel.navigationEvents.onNext(
                ReviewOrderNavigationEvent.ShowReadyTimePicker(event.readyTimes, event.timeZone))
            is ReviewOrderEvents.SelectUpsellOptions -> viewModel.navigationEvents.onNext(
                ReviewOrderNavigationEvent.AddMenuItem(event.menuItem.id))
            else -> Unit
        }
    }
}

/** How long a view event waits for a later one ([ReviewOrderViewModel.viewEventDelay]). */
class ViewEventDelayMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<ReviewOrderEvents, Observable<Long>> {
    override fun call(event: ReviewOrderEvents): Observable<Long> = viewModel.viewEventDelay(event)
}

/**
 * The updaters of a view event ([ReviewOrderViewModel.handleViewEvent]). Events that only
 * navigate give none; a reload or refresh stores the configuration and then shows the order as
 * priced.
 */
class ConfigurationLoader(private val viewModel: ReviewOrderViewModel) :
    Func1<ReviewOrderEvents, Observable<ViewStateUpdater>> {
    override fun call(event: ReviewOrderEvents): Observable<ViewStateUpdater> = when (event) {
        is ReviewOrderEvents.ReadyTimesChangedEvent,
        is ReviewOrderEvents.SelectUpsellOptions -> Observable.empty()
        is ReviewOrderEvents.ReloadRequested,
        is ReviewOrderEvents.RefreshRequested -> updaters(event)
            .concatWith(updaters(ReviewOrderEvents.OrderRefreshRequested.INSTANCE))
        else -> updaters(event)
    }

    private fun updaters(event: ReviewOrderEvents): Observable<ViewStateUpdater> =
        viewModel.handleViewEvent(event).map { it as ViewStateUpdater }
}

/** Keeps the updaters that were made. */
object ViewStateFilter : Func1<ViewStateUpdater?, Boolean> {
    override fun call(updater: ViewStateUpdater?): Boolean = updater != null
}

/** Folds an updater into the state. */
object ViewStateReducer : Func2<ReviewOrderViewState, ViewStateUpdater, ReviewOrderViewState> {
    override fun call(state: ReviewOrderViewState, updater: ViewStateUpdater): ReviewOrderViewState =
        updater.reduce(state)
}

/** Stores a reloaded configuration ([ReviewOrderViewModel.cacheReviewOrderState]). */
class RefreshedOrderMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<ReviewOrderConfiguration, Observable<IxleTraUpdate>> {
    override fun call(configuration: ReviewOrderConfiguration): Observable<IxleTraUpdate> =
        viewModel.cacheReviewOrderState(configuration)
}

/** A stored configuration: the order is priced next, so the screen shows its progress. */
object ConfigurationUpdatedMapper : Func1<IxleTraUpdate.ConfigurationUpdated, ViewStateUpdater> {
    override fun call(update: IxleTraUpdate.ConfigurationUpdated): ViewStateUpdater = ProgressUpdater()
}

/** A reload that failed shows its error above the order. */
class ConfigurationUpdatedHandler(private val viewModel: ReviewOrderViewModel) :
    Func1<Throwable, Observable<ViewStateUpdater>> {
    override fun call(error: Throwable): Observable<ViewStateUpdater> =
        Observable.just(InlineErrorUpdater(error.message ?: error.toString()))
}

/** A card chosen to pay with. */
class CreditCardSelectMapper(private val viewModel: ReviewOrderViewModel, private val card: CreditCard) :
    Func1<PaymentCardUseCase.CardResult, Observable<ViewStateUpdater>> {
    override fun call(result: PaymentCardUseCase.CardResult): Observable<ViewStateUpdater> =
        Observable.just(CreditCardUpdater(card))
}

/** Stored special instructions. */
object InstructionsUpdatedMapper : Func1<IxleTraUpdate.InstructionsUpdated, ViewStateUpdater> {
    override fun call(update: IxleTraUpdate.InstructionsUpdated): ViewStateUpdater =
        InstructionsUpdater(update.instructions ?: "")
}

/** A stored tip percent ([ReviewOrderViewModel.onPercentTipUpdated]). */
class PercentTipUpdatedMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<IxleTraUpdate.PercentTipUpdated, Observable<ViewStateUpdater>> {
    override fun call(update: IxleTraUpdate.PercentTipUpdated): Observable<ViewStateUpdater> =
        viewModel.onPercentTipUpdated(update)
}

/** A stored tip amount ([ReviewOrderViewModel.onMonetaryTipUpdated]). */
class MonetaryTipEntryMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<IxleTraUpdate.MonetaryTipUpdated, Observable<ViewStateUpdater>> {
    override fun call(update: IxleTraUpdate.MonetaryTipUpdated): Observable<ViewStateUpdater> =
        viewModel.onMonetaryTipUpdated(update)
}

/**
 * A ready day chosen: stored, then its ready times offered (and the order priced again where the
 * settings ask for it).
 */
class DaySelectedMapper(private val viewModel: ReviewOrderViewModel, private val day: Date) :
    Func1<ReviewOrderConfiguration, Observable<ViewStateUpdater>> {
    override fun call(configuration: ReviewOrderConfiguration): Observable<ViewStateUpdater> =
        if (viewModel.ixleTraRepository.settings.refreshOnReadyDayChange) {
            viewModel.cacheReadyDay2(day)
        } else {
            viewModel.cacheReadyDayOptions(day)
        }
}

/** A stored ready time, shown as chosen. */
class ReadyTimeUpdatedMapper(private val isAsapTime: Boolean) :
    Func1<IxleTraUpdate.ReadyTimeUpdated, ViewStateUpdater> {
    override fun call(update: IxleTraUpdate.ReadyTimeUpdated): ViewStateUpdater =
        object : ViewStateUpdater() {
            override fun reduce(state: ReviewOrderViewState): ReviewOrderViewState =
                state.copy(state.cartItems, state.status, state.items.map {
                    if (it is IxleTraItem.ReadyTimeSelectorItem) {
                        IxleTraItem.ReadyTimeSelectorItem(it.readyDayIndex, it.readyTimeIndex,
                            it.readyDays, it.readyTimes, isAsapTime, update.readyTime, it.timeZone)
                    } else {
                        it
                    }
                }, state.total, state.userPhoneNumber, state.hasCards)
        }
}

/**
 * The order as priced, with the user's cards: its rows, or the error the web API gave. The priced
 * order is kept for the card steps.
 */
class RefreshedUpdaterMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<ReviewOrderConfiguration, ViewStateUpdater> {
    override fun call(configuration: ReviewOrderConfiguration): ViewStateUpdater {
        viewModel.configurationStore.keep(configuration)
        return when (val state = configuration.state) {
            is ConfigState.Success -> OrderUpdater(state.orderInfo,
                viewModel.ixleTraRepository.settings, viewModel.moneyFormatter,
                (viewModel.paymentCardUseCase.execute(PaymentCardUseCase.Action.LoadCards)
                    .toBlocking().first() as PaymentCardUseCase.CardResult.CardsLoaded).cards)
            is ConfigState.OrderError -> OrderErrorUpdater(state.errorTitle, state.errorMessage,
                state.errorMessageResId)
            is ConfigState.InlineError -> InlineErrorUpdater(state.errorMessage)
            else -> ProgressUpdater()
        }
    }
}

/** An upsell added to the cart: the order is priced again. */
class UpsellItemMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<IxleTraUpdate, Observable<ViewStateUpdater>> {
    override fun call(update: IxleTraUpdate): Observable<ViewStateUpdater> =
        viewModel.loadReviewOrderConfiguration().map(RefreshedUpdaterMapper(viewModel))
}

/** An upsell that could not be added shows the error above the order. */
class UpsellItemHandler(private val viewModel: ReviewOrderViewModel) :
    Func1<Throwable, Observable<ViewStateUpdater>> {
    override fun call(error: Throwable): Observable<ViewStateUpdater> =
        Observable.just(InlineErrorUpdater(error.message ?: error.toString()))
}

/** Keeps the configurations whose order was priced. */
object ConfigurationUpdateFilter : Func1<ReviewOrderConfiguration, Boolean> {
    override fun call(configuration: ReviewOrderConfiguration): Boolean =
        configuration.state is ConfigState.Success
}

/** The order as priced again after a tip change. */
class ConfigurationUpdateMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<ReviewOrderConfiguration, Observable<ViewStateUpdater>> {
    override fun call(configuration: ReviewOrderConfiguration): Observable<ViewStateUpdater> =
        Observable.just(RefreshedUpdaterMapper(viewModel).call(configuration))
}

/** Keeps the configurations whose order was priced. */
object PercentTipConfigurationFilter : Func1<ReviewOrderConfiguration, Boolean> {
    override fun call(configuration: ReviewOrderConfiguration): Boolean =
        configuration.state is ConfigState.Success
}

/** The order as priced again after a tip percent change. */
class PercentTipConfigurationMapper(
    private val viewModel: ReviewOrderViewModel,
    private val update: IxleTraUpdate.PercentTipUpdated
) : Func1<ReviewOrderConfiguration, Observable<ViewStateUpdater>> {
    override fun call(configuration: ReviewOrderConfiguration): Observable<ViewStateUpdater> =
        Observable.just(RefreshedUpdaterMapper(viewModel).call(configuration))
}

/** The order of a stored ready day, for its ready times. */
class ReadyDayOptionsLoader(private val viewModel: ReviewOrderViewModel) :
    Func1<IxleTraUpdate, Observable<OrderInfo>> {
    override fun call(update: IxleTraUpdate): Observable<OrderInfo> =
        viewModel.loadReviewOrderConfiguration()
            .filter { it.state is ConfigState.Success }
            .map { (it.state as ConfigState.Success).orderInfo }
}

/** The ready times on the chosen day ([ReviewOrderViewModel.filterReadyTimesByDay]). */
class ReadyTimeOptionsFilter(private val viewModel: ReviewOrderViewModel, private val day: Date) :
    Func1<OrderInfo, Observable<ViewStateUpdater>> {
    override fun call(orderInfo: OrderInfo): Observable<ViewStateUpdater> =
        viewModel.filterReadyTimesByDay(orderInfo.availableTimes, day)
}

/** The configuration after a ready day was stored. */
class ReadyDayCacheMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<IxleTraUpdate, Observable<ReviewOrderConfiguration>> {
    override fun call(update: IxleTraUpdate): Observable<ReviewOrderConfiguration> =
        viewModel.loadReviewOrderConfiguration()
}

/** Keeps the configurations whose order was priced. */
class ReadyDayCacheFilter(private val viewModel: ReviewOrderViewModel) :
    Func1<ReviewOrderConfiguration, Boolean> {
    override fun call(configuration: ReviewOrderConfiguration): Boolean =
        configuration.state is ConfigState.Success
}

/** The order priced for the chosen day, with that day's ready times. */
class ReadyDayResultMapper(private val viewModel: ReviewOrderViewModel, private val day: Date) :
    Func1<ReviewOrderConfiguration, Observable<ViewStateUpdater>> {
    override fun call(configuration: ReviewOrderConfiguration): Observable<ViewStateUpdater> {
        val orderInfo = (configuration.state as ConfigState.Success).orderInfo
        return Observable.just(RefreshedUpdaterMapper(viewModel).call(configuration))
            .concatWith(viewModel.filterReadyTimesByDay(orderInfo.availableTimes, day))
    }
}

/** The order (as [orderInfo] holds it) with the user's [cards]. */
class OrderAndCardsMapper(
    private val viewModel: ReviewOrderViewModel,
    private val orderInfo: Ref.ObjectRef<*>,
    private val cards: List<CreditCard>
) : Func1<ReviewOrderConfiguration, ViewStateUpdater> {
    override fun call(configuration: ReviewOrderConfiguration): ViewStateUpdater =
        OrderUpdater(orderInfo.element as OrderInfo, viewModel.ixleTraRepository.settings,
            viewModel.moneyFormatter, cards)
}

/** Goes on with the order once its displayed upsells were stored. */
class UpsellIdsMapper(
    private val updaterFunction: Function1<ConfigState.Success, Observable<ViewStateUpdater>>,
    private val orderResult: ConfigState
) : Func1<IxleTraUpdate, Observable<ViewStateUpdater>> {
    override fun call(update: IxleTraUpdate): Observable<ViewStateUpdater> =
        updaterFunction.invoke(orderResult as ConfigState.Success)
}

/** Shows a card given to pay with, once an order was priced. */
class CreditCardMapper(private val viewModel: ReviewOrderViewModel, private val card: CreditCard) :
    Func1<ConfigState.Success, Observable<CreditCardUpdater>> {
    override fun call(result: ConfigState.Success): Observable<CreditCardUpdater> =
        Observable.just(CreditCardUpdater(card))
}

/** The order state of a configuration. */
object ToOrderResults : Func1<ReviewOrderConfiguration, ConfigState> {
    override fun call(configuration: ReviewOrderConfiguration): ConfigState = configuration.state
}

/** Pairs the order state with the user's cards. */
object CombineResults :
    Func2<ConfigState, PaymentCardUseCase.CardResult.CardsLoaded,
        @JvmSuppressWildcards Pair<ConfigState, PaymentCardUseCase.CardResult.CardsLoaded>> {
    override fun call(order: ConfigState, cards: PaymentCardUseCase.CardResult.CardsLoaded):
        Pair<ConfigState, PaymentCardUseCase.CardResult.CardsLoaded> = Pair(order, cards)
}

/** The order state with the cards, as updaters ([ReviewOrderViewModel.handleConfigState]). */
class CombinedCardsMapper(private val viewModel: ReviewOrderViewModel) :
    Func1<Pair<ConfigState, PaymentCardUseCase.CardResult.CardsLoaded>, Observable<ViewStateUpdater>> {
    override fun call(pair: Pair<ConfigState, PaymentCardUseCase.CardResult.CardsLoaded>):
        Observable<ViewStateUpdater> =
        viewModel.handleConfigState(pair.first) { viewModel.buildRefreshedOrder(it, pair.second) }
}

/** The cart was cleared: the screen goes back. */
class GoBackPublisher(private val viewModel: ReviewOrderViewModel) : Action1<IxleTraUpdate> {
    override fun call(update: IxleTraUpdate) {
        viewModel.navigationEvents.onNext(ReviewOrderNavigationEvent.Back.INSTANCE)
    }
}
