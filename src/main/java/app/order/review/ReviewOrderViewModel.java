/*
 * Drives the order review screen: events pushed through pushViewEvent or dispatch enter an RxJava
 * 1 subject, are debounced, turned into observables of ViewStateUpdater and folded by scan into
 * the ReviewOrderViewState exposed as state. handleViewEvent picks one source per event type: most
 * write an IxleTraAction through updateDatabase and keep only the matching IxleTraUpdate kind,
 * some read a one-shot configuration snapshot from loadReviewOrderConfiguration, and some emit an
 * updater at once. updateDatabase, configurationStore and ixleTraRepository are all built over the
 * same factory.ixleTraRepository. Navigation leaves through a separate RxJava 2 subject that is
 * exposed as LiveData.
 */
package app.order.review;

import androidx.lifecycle.LiveData;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.ixletra.MenuItem;

import app.kit.android.arch.lifecycle.rx.LiveDataConversions;
import app.order.review.PaymentCardUseCase;
import app.rx2.DefaultSchedulers;
import app.rx2.SchedulerProvider;
import app.resources.strings.BoolRes;
import app.resources.strings.IntegerRes;
import app.order.display.Amount;
import app.order.display.AmountFormatter;
import app.order.display.CurrencyAmountFormatter;
import app.order.display.OrderInfo;
import app.order.display.PaymentCardFormatter;
import app.mobile.client.ui.order.review.updater.CreditCardUpdater;
import app.mobile.client.ui.order.review.updater.InlineErrorUpdater;
import app.mobile.client.ui.order.review.updater.InstructionsUpdater;
import app.mobile.client.ui.order.review.updater.MonetaryTipDialogUpdater;
import app.order.review.amount.AmountRecalculator;
import app.mobile.client.ui.order.review.updater.OrderErrorUpdater;
import app.order.review.amount.CartFeeRecalculator;
import app.mobile.client.ui.order.review.updater.ProgressUpdater;
import app.mobile.client.ui.order.review.updater.ReadyDayUpdater;
import app.mobile.client.ui.order.review.updater.RefreshTotalsUpdater;
import app.mobile.client.ui.order.review.updater.ViewStateUpdater;
import app.ixletra.configuration.ConfigState;
import app.mobile.client.ui.order.review.usecase.ConfigurationMapper;
import app.mobile.client.ui.order.review.usecase.ConfigurationOrderLoader;
import app.mobile.client.ui.order.review.usecase.ConfigurationStore;
import app.ixletra.configuration.IxleTraConfigActions;
import app.mobile.client.ui.order.review.usecase.IxleTraConfigRepository;
import app.mobile.client.ui.order.review.usecase.ReviewOrderFactory;
import app.ixletra.configuration.IxleTraAction;
import app.ixletra.configuration.IxleTraUpdate;
import app.mobile.client.ui.state.ReactiveState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;


/**
 * The view model for reviewing an order: view events are turned into view state updaters and
 * reduced into a {@link ReviewOrderViewState}.
 */
public class ReviewOrderViewModel extends androidx.lifecycle.ViewModel {

    /**
     * Wraps the factory repository together with the ReviewOrderSettings built in the constructor,
     * and is the source that loadReviewOrderConfiguration reads.
     */
    public final IxleTraConfigRepository ixleTraRepository;
    public final ConfigurationStore configurationStore;
    /**
     * Write side of the review state: every IxleTraAction in this class goes through handleAction,
     * and each caller keeps only the update kind it expects.
     */
    public final IxleTraConfigActions updateDatabase;
    public final PaymentCardUseCase paymentCardUseCase;
    /**
     * RxJava 1 subject, so events are delivered only to subscribers present when onNext runs and
     * nothing is buffered for later ones.
     */
    public final rx.subjects.PublishSubject<ReviewOrderEvents> viewEvents;
    /**
     * RxJava 2 subject, unlike viewEvents, because LiveDataConversions.toLiveData takes it to
     * build navigation.
     */
    public final io.reactivex.subjects.PublishSubject<ReviewOrderNavigationEvent> navigationEvents;

    public final LiveData<ReviewOrderNavigationEvent> navigation;
    public final ReactiveState<ReviewOrderViewState> state;

    public final AmountFormatter moneyFormatter;
    public final PaymentCardFormatter paymentCardFormatter;
    /**
     * When false, buildRefreshedOrder rewrites the order's days and times before building
     * updaters; when true, the loaded OrderInfo is passed on unchanged.
     */
    public final boolean filterPastDates;

    public final SchedulerProvider schedulers;

    public ReviewOrderViewModel(ReviewOrderFactory factory,
            AmountFormatter moneyFormatter,
            PaymentCardFormatter paymentCardFormatter,
            SchedulerProvider schedulers,
            boolean filterPastDates) {

        // The formatters and schedulers are assigned first because the pipeline built below keeps
        // references to this instance through its mappers.
        this.moneyFormatter = moneyFormatter;
        this.paymentCardFormatter = paymentCardFormatter;
        this.schedulers = schedulers;
        this.filterPastDates = filterPastDates;
        viewEvents = rx.subjects.PublishSubject.create();
        navigationEvents = io.reactivex.subjects.PublishSubject.create();
        navigation = LiveDataConversions.toLiveData(navigationEvents);
        // The settings are built from positional arguments, so their order must match the
        // ReviewOrderSettings constructor; most values come from boolean and integer resources
        // read through the factory.
        ixleTraRepository = new IxleTraConfigRepository(factory.ixleTraRepository,
                new ReviewOrderSettings(factory.getBoolean(BoolRes.levelup_is_order_ahead_contact_info_required),
                        factory.getInteger(IntegerRes.levelup_tip_custom_default_value),
                        factory.getInteger(IntegerRes.levelup_order_ahead_default_tip_percent),
                        factory.currencyCode,
                        factory.getBoolean(BoolRes.levelup_is_order_ahead_ready_time_picker_enabled),
                        factory.getBoolean(BoolRes.levelup_review_order_enable_refresh_order_on_ready_day_change),
                        factory.getBoolean(BoolRes.levelup_is_percent_tipping_enabled),
                        true,
                        factory.getBoolean(BoolRes.levelup_enable_review_order_multi_credit_card_picker),
                        null, null, 1536));

        // The card use case runs on the factory's schedulers, not on the schedulers parameter,
        // which viewEventDelay and reloadReviewOrder use.
        paymentCardUseCase = new PaymentCardUseCase(factory.creditCardRepository, factory.schedulers);

        // The store and updateDatabase below are built over the same factory repository as
        // ixleTraRepository, so all three act on one shared store.
        configurationStore = new ConfigurationStore(factory.ixleTraRepository,
                factory.schedulers, null, factory.menuStore, 4);

        updateDatabase = new IxleTraConfigActions(factory.ixleTraRepository,
                factory.schedulers);

        // startWith injects a ReloadRequested ahead of any real event, so the first subscriber
        // triggers a full load without the screen sending anything. Each event is debounced by its
        // own delay, expanded into updaters through ConfigurationLoader, filtered, and folded by
        // scan into a single state that starts from the empty seed. distinctUntilChanged then
        // keeps an updater that leaves the state equal to the previous one from re-emitting it.
        rx.Observable<ReviewOrderViewState> viewStates = viewEvents
                .doOnNext(new PublishViewEvents(this))
                .startWith(ReviewOrderEvents.ReloadRequested.INSTANCE)
                .debounce(new ViewEventDelayMapper(this))
                .flatMap(new ConfigurationLoader(this))
                .filter(ViewStateFilter.INSTANCE)
                .scan(new ReviewOrderViewState(null, null, null, null,
                        null, false, 63),
                        ViewStateReducer.INSTANCE)
                .distinctUntilChanged();
        // The Kotlin intrinsic throws a NullPointerException if the chain is null, before the
        // stream is handed on as state.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewStates, "viewEvents\n            .\u2026  .distinctUntilChanged()");
        // The state pipeline is not subscribed here; it runs once toReactiveState's result is
        // observed.
        state = LiveDataConversions.toReactiveState(viewStates);
    }

    /**
     * A static bridge so that mapper classes holding the view model can reach the instance method.
     */
    public static final rx.Observable loadConfigurationFor(ReviewOrderViewModel viewModel) {
        return viewModel.loadReviewOrderConfiguration();
    }

    public final rx.Observable<ReviewOrderConfiguration> loadReviewOrderConfiguration() {
        IxleTraConfigRepository repo = ixleTraRepository;
        // first() takes only the repository's first emission, so each call yields one snapshot
        // rather than following later changes; RxJava 1's first() signals NoSuchElementException
        // if load completes empty. The snapshot is mapped through ConfigurationMapper and then
        // ConfigurationOrderLoader.
        rx.Observable<ReviewOrderConfiguration> configurations = repo.repository.load().first().map(new ConfigurationMapper(repo))
                .map(new ConfigurationOrderLoader(repo));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(configurations, "ixleTraRepository\n   \u2026wOrderConfiguration(it) }");
        return configurations;
    }

    public final rx.Observable<ViewStateUpdater> reloadReviewOrder() {
        // The snapshot is loaded on the io scheduler, and ofType drops every update except
        // ConfigurationUpdated. onErrorResumeNext swaps an error for the handler's stream, so a
        // failed reload does not reach the outer flatMap and end the whole state pipeline. The
        // cast assumes schedulers is a DefaultSchedulers; any other SchedulerProvider throws
        // ClassCastException.
        rx.Observable<ViewStateUpdater> updaters = loadReviewOrderConfiguration().first().subscribeOn(((DefaultSchedulers) schedulers).ioScheduler())
                .flatMap(new RefreshedOrderMapper(this))
                .ofType(IxleTraUpdate.ConfigurationUpdated.class)
                .map(ConfigurationUpdatedMapper.INSTANCE)
                .onErrorResumeNext(new ConfigurationUpdatedHandler(this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updaters, "loadReviewOrderConfigura\u2026derRefreshedUpdater(it) }");
        return updaters;
    }

    /**
     * Only the two instruction events get the 450 ms timed source on the io scheduler.
     * Every other event gets a single 0.
     */
    public final rx.Observable<Long> viewEventDelay(ReviewOrderEvents event) {
        // Under debounce, a newer event that arrives within 450 ms drops the pending instruction
        // event, so a burst of typing passes on only its last text. Other events use just(0L),
        // which emits as soon as it is subscribed.
        return event instanceof ReviewOrderEvents.InstructionsChanged
                || event instanceof ReviewOrderEvents.InstructionsSubmitted ?
                rx.Observable.timer(450, TimeUnit.MILLISECONDS, ((DefaultSchedulers) schedulers).ioScheduler()) :
                rx.Observable.just(0L);
    }

    public final void pushViewEvent(final ReviewOrderEvents event) {
        // A null event raises the Kotlin NullPointerException here and never reaches the subject.
        if (event == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        }
        viewEvents.onNext(event);
    }

    public final rx.Observable<? extends ViewStateUpdater> handleViewEvent(final ReviewOrderEvents event) {
        // Each branch returns a lazy observable; the store or repository does no work until the
        // pipeline subscribes to it. Branches are tested in order, and the first type that matches
        // wins.
        if (event instanceof ReviewOrderEvents.CreditCardSelected) {
            CreditCard card = ((ReviewOrderEvents.CreditCardSelected) event).creditCard;
            // Selecting a card first runs SelectCard through the card use case; the chosen card is
            // also handed to the mapper so that it can build the resulting updater.
            return paymentCardUseCase.execute(new PaymentCardUseCase.Action.SelectCard(card))
                    .flatMap(new CreditCardSelectMapper(this, card));
        }
        if (event instanceof ReviewOrderEvents.InstructionsChanged) {
            String source = ((ReviewOrderEvents.InstructionsChanged) event).instructions;
            // Each change writes the instructions to the store; ofType keeps only
            // InstructionsUpdated, so any other kind of update from handleAction is silently
            // dropped.
            return updateDatabase.handleAction(new IxleTraAction.InstructionsAction(source))
                    .ofType(IxleTraUpdate.InstructionsUpdated.class)
                    .map(InstructionsUpdatedMapper.INSTANCE);
        }
        if (event instanceof ReviewOrderEvents.PercentTipEntered) {
            int percentValue = ((ReviewOrderEvents.PercentTipEntered) event).percent;
            // The percent update is expanded by onPercentTipUpdated-style mapping, giving a
            // recalculated fee first and configuration updaters after it.
            return updateDatabase.handleAction(new IxleTraAction.PercentTipAction(percentValue))
                    .ofType(IxleTraUpdate.PercentTipUpdated.class)
                    .flatMap(new PercentTipUpdatedMapper(this));
        }
        if (event instanceof ReviewOrderEvents.MonetaryTipEntered) {
            String monetaryValue = ((ReviewOrderEvents.MonetaryTipEntered) event).value;
            // The entered text becomes minor units by deleting "$" and ".", so "$12.50" gives
            // "1250" and then 1250. Text with any other non-digit character, or an empty string,
            // makes Long.parseLong throw NumberFormatException synchronously out of
            // handleViewEvent.
            return updateDatabase.handleAction(new IxleTraAction.MonetaryTipAction(Long.parseLong(monetaryValue
                    .replace("$", "")
                    .replace(".", "")))).ofType(IxleTraUpdate.MonetaryTipUpdated.class)
                    .flatMap(new MonetaryTipEntryMapper(this));
        }
        if (event instanceof ReviewOrderEvents.MonetaryTipClicked) {
            // Opening the tip dialog touches no stored state; it only emits a dialog updater.
            return rx.Observable.just(new MonetaryTipDialogUpdater());
        }
        if (event instanceof ReviewOrderEvents.DaySelectedEvent) {
            Date cachedValue = ((ReviewOrderEvents.DaySelectedEvent) event).day;

            // The day is checked against a fresh configuration snapshot rather than being written
            // straight away; DaySelectedMapper gets both the snapshot and the chosen day.
            return loadReviewOrderConfiguration().flatMap(new DaySelectedMapper(this, cachedValue));
        }
        if (event instanceof ReviewOrderEvents.ReadyTimeSelectedEvent) {
            ReviewOrderEvents.ReadyTimeSelectedEvent e = (ReviewOrderEvents.ReadyTimeSelectedEvent) event;
            boolean isAsapTime = e.isAsapTime;
            Date cachedValue = e.readyTime;

            // isAsapTime is not stored with the action; it is captured in the mapper and applied
            // only to the resulting updater.
            return updateDatabase.handleAction(new IxleTraAction.ReadyTimeAction(cachedValue))
                    .ofType(IxleTraUpdate.ReadyTimeUpdated.class)
                    .map(new ReadyTimeUpdatedMapper(isAsapTime));
        }
        if (event instanceof ReviewOrderEvents.RefreshRequested) {
            // RefreshRequested and ReloadRequested share reloadReviewOrder, including its io
            // scheduling and error recovery.
            return reloadReviewOrder();
        }
        if (event instanceof ReviewOrderEvents.InlineErrorShown) {
            String errorText = ((ReviewOrderEvents.InlineErrorShown) event).errorMessage;
            // An inline error shown by the screen is folded straight into state with no store
            // round trip.
            return rx.Observable.just(new InlineErrorUpdater(errorText));
        }
        if (event instanceof ReviewOrderEvents.OrderRefreshRequested) {
            // Unlike the reload branches, this one maps the snapshot directly and has no error
            // handler of its own.
            return loadReviewOrderConfiguration()
                    .map(new RefreshedUpdaterMapper(this));
        }
        if (event instanceof ReviewOrderEvents.CreditCardChanged) {
            return cacheCreditCard(((ReviewOrderEvents.CreditCardChanged) event).creditCard);
        }
        if (event instanceof ReviewOrderEvents.UpsellSelected) {
            MenuItem item = ((ReviewOrderEvents.UpsellSelected) event).menuItem;
            long referenceId = ((ReviewOrderEvents.UpsellSelected) event).upsellId;
            // onErrorResumeNext turns a failed upsell add into the handler's updaters, so the
            // failure does not end the view state stream.
            return updateDatabase.handleAction(new IxleTraAction.UpsellItem(item, referenceId))
                    .flatMap(new UpsellItemMapper(this))
                    .onErrorResumeNext(new UpsellItemHandler(this));
        }
        if (event instanceof ReviewOrderEvents.ReloadRequested) {
            return reloadReviewOrder();
        }
        if (event instanceof ReviewOrderEvents.InstructionsSubmitted) {
            String instructions = ((ReviewOrderEvents.InstructionsSubmitted) event).instructions;

            // The submitted text only updates view state here; the stored instructions are written
            // by InstructionsChanged.
            return rx.Observable.just(new InstructionsUpdater(instructions));
        }
        // An unmatched event type throws an Error rather than returning an empty stream, so every
        // ReviewOrderEvents subtype needs a branch above.
        throw new Error("View event " + event + " not recognized");
    }

    ///
    /// Combined updaters for ReviewOrderViewState
    ///

    public rx.Observable<ViewStateUpdater> onMonetaryTipUpdated(IxleTraUpdate.MonetaryTipUpdated result) {
        if (result == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
        // The configuration snapshot is filtered and then expanded by ConfigurationUpdateMapper;
        // the raw Observable type loses the generic check on what it emits.
        rx.Observable updaters = loadReviewOrderConfiguration()
                .filter(ConfigurationUpdateFilter.INSTANCE)
                .flatMap(new ConfigurationUpdateMapper(this));
        // startWith puts the AmountRecalculator, built from the old and new tip in money, ahead of
        // all configuration updaters, so totals move before the reloaded configuration is applied.
        rx.Observable updatersWithTip = updaters.startWith(rx.Observable.just(new AmountRecalculator(result.oldMoney, result.newMoney, moneyFormatter)));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updatersWithTip, "loadReviewOrderConfigura\u2026          )\n            )");
        return updatersWithTip;
    }

    /**
     * This works like onMonetaryTipUpdated, except that the configuration mapper also receives the
     * result, and the extra updater is a CartFeeRecalculator built from result.percent.
     */
    public rx.Observable<ViewStateUpdater> onPercentTipUpdated(IxleTraUpdate.PercentTipUpdated result) {
        if (result == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
        rx.Observable updaters = loadReviewOrderConfiguration()
                .filter(PercentTipConfigurationFilter.INSTANCE)
                .flatMap(new PercentTipConfigurationMapper(this, result));
        // The fee recalculation from old to new percent is emitted before any configuration
        // updater, in the same way as the amount recalculator for monetary tips.
        rx.Observable updatersWithTip = updaters.startWith(rx.Observable.just(new CartFeeRecalculator(result.oldPercent, result.newPercent, moneyFormatter, 0L)));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updatersWithTip, "loadReviewOrderConfigura\u2026          )\n            )");
        return updatersWithTip;
    }

    public rx.Observable<ViewStateUpdater> cacheReadyDayOptions(Date date) {
        if (date == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
            throw null;
        }
        // The chosen day is stored first; the loader then gets the store's update, and the filter
        // keeps only the ready times that fall on that day.
        rx.Observable<ViewStateUpdater> updaters = updateDatabase.handleAction(new IxleTraAction.ReadyDayAction(date))
                .flatMap(new ReadyDayOptionsLoader(this))
                .flatMap(new ReadyTimeOptionsFilter(this, date));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updaters, "cacheReadyDay(date)\n    \u2026o.availableTimes, date) }");
        return updaters;
    }

    public final boolean isSameDay(Date date1, Date date2) {
        // A fresh Calendar in the default time zone and locale is reused for both dates, so each
        // day is read in local time.
        Calendar calendar = Calendar.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
        calendar.setTime(date1);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(date2);
        int timeDay = calendar.get(Calendar.DAY_OF_YEAR);

        // Only the DAY_OF_YEAR fields are compared; for example, 5 January at 09:00 and 5 January
        // at 18:30 both give 5, so the result is true.
        return currentDay == timeDay;
    }

    public rx.Observable<ViewStateUpdater> filterReadyTimesByDay(List<? extends Date> availableTimes, Date date) {
        if (availableTimes == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(availableTimes, "availableTimes");
            throw null;
        }
        if (date == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "filterDayOfYear");
            throw null;
        }
        // Times are kept in their input order; an empty input, or a day with no matching times,
        // still yields one updater holding an empty list.
        ArrayList filteredReadyTimes = new ArrayList();
        Iterator<? extends Date> iterator = availableTimes.iterator();
        while (iterator.hasNext()) {
            Object element;
            element = iterator.next();
            Date it = (Date) element;
            // For example, with times [Mon 10:00, Mon 11:00, Tue 09:00] and a Monday date, the two
            // Monday times are kept and Tuesday's is dropped.
            boolean ifcond = isSameDay(it, date);
            if (ifcond) {
                filteredReadyTimes.add(element);
            }
        }
        List readyTimes = filteredReadyTimes;
        // Exactly one ReadyDayUpdater is emitted, carrying the filtered list.
        rx.Observable updater = rx.Observable.just(new ReadyDayUpdater(readyTimes));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updater, "Observable.just(ReadyDay\u2026ater(filteredReadyTimes))");
        return updater;
    }

    public rx.Observable<ViewStateUpdater> cacheReadyDay2(Date date) {
        if (date == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
            throw null;
        }
        // Like cacheReadyDayOptions, it writes the ReadyDayAction first, but it runs the store's
        // update through an extra filter before the result mapper, which also receives the date.
        rx.Observable<ViewStateUpdater> updaters = updateDatabase.handleAction(new IxleTraAction.ReadyDayAction(date))
                .flatMap(new ReadyDayCacheMapper(this))
                .filter(new ReadyDayCacheFilter(this))
                .flatMap(new ReadyDayResultMapper(this, date));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updaters, "cacheReadyDay(date)\n    \u2026          }\n            }");
        return updaters;
    }

    public final LiveData<ReviewOrderNavigationEvent> getNavigation() {
        return this.navigation;
    }

    public final ReactiveState<ReviewOrderViewState> getState() {
        return this.state;
    }

    public final rx.Observable<IxleTraUpdate> cacheReviewOrderState(final ReviewOrderConfiguration configuration) {
        // Only the inner configuration is written, so a null configuration argument throws a
        // NullPointerException here, before any action is made.
        return updateDatabase.handleAction(new IxleTraAction.ConfigurationAction(configuration.configuration));
    }

    public rx.Observable<ViewStateUpdater> buildRefreshedOrder(final ConfigState.Success orderResult, PaymentCardUseCase.CardResult cardResult) {
        if (orderResult == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orderResult, "orderResult");
            throw null;
        }
        if (cardResult == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cardResult, "cardResult");
            throw null;
        }
        // A mutable holder is used so the branches below can replace the OrderInfo, and the mapper
        // built at the end reads whichever instance the holder keeps.
        kotlin.jvm.internal.Ref.ObjectRef orderInfo = new kotlin.jvm.internal.Ref.ObjectRef();
        orderInfo.element = orderResult.orderInfo;

        boolean i = filterPastDates;
        if (!i) {
            if (!orderResult.hasTimesForToday) {
                // A mutable copy is taken so that today can be inserted without touching the
                // loaded OrderInfo's own list.
                List availableDaysMutable = kotlin.collections.CollectionsKt.toMutableList((Collection) ((OrderInfo) orderInfo.element).availableDays);


                Calendar instance = Calendar.getInstance();
                // Clearing the time fields gives today at local midnight; for example,
                // 15:42:10.123 becomes 00:00:00.000 on the same date.
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance().a\u2026MILLISECOND, 0)\n        }");
                Date today = instance.getTime();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(today, "today()");

                // Today is offered as a day even when it has no ready times left
                availableDaysMutable.add(0, today);
                // orderInfo.element is replaced rather than edited, so OrderAndCardsMapper below
                // receives the rewritten info through the same holder.
                orderInfo.element = OrderInfo.copy$default((OrderInfo) orderInfo.element, false, availableDaysMutable, kotlin.collections.CollectionsKt.emptyList(),
                        null, null, null, 0L, null, null,
                        0, null, null, false, null,
                        null, 0L, 0L, 0L, 0L,
                        null, 0L, null, null, null, null, 33554425);
            } else {
                // When today has times, the available times are cut down to those on the first
                // available day. Kotlin's first() throws NoSuchElementException if availableDays
                // is empty.
                OrderInfo currentOrderInfo = (OrderInfo) orderInfo.element;
                Iterable times = ((OrderInfo) orderInfo.element).availableTimes;
                ArrayList destination = new ArrayList();
                for (Object element : times) {
                    if (isSameDay((Date) element, (Date) kotlin.collections.CollectionsKt.first(((OrderInfo) orderInfo.element).availableDays))) {
                        destination.add(element);
                    }
                }
                orderInfo.element = OrderInfo.copy$default(currentOrderInfo, false, null, destination, null, null, null,
                        0L, null, null,
                        0, null, null, false, null,
                        null, 0L, 0L, 0L, 0L,
                        null, 0L, null, null, null, null, 33554427);
            }
        }
        // Any card result other than CardsLoaded falls back to kotlin.collections.CollectionsKt.emptyList(), so a failed or pending
        // card load still produces order updaters.
        List cards = cardResult instanceof PaymentCardUseCase.CardResult.CardsLoaded ?
                ((PaymentCardUseCase.CardResult.CardsLoaded) cardResult).cards :
                                kotlin.collections.CollectionsKt.emptyList();

        // Each configuration snapshot is paired with the holder and the card list; cards is fixed
        // at this point, while the order info is read from the holder.
        rx.Observable<ViewStateUpdater> updaters = loadReviewOrderConfiguration()
                .map(new OrderAndCardsMapper(this, orderInfo, cards));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updaters, "loadReviewOrderConfigura\u2026          )\n            }");
        return updaters;
    }

    public final rx.Observable<ViewStateUpdater> handleConfigState(
            final ConfigState orderResult,
            kotlin.jvm.functions.Function1<? super ConfigState.Success, ? extends rx.Observable<ViewStateUpdater>> updaterFunction) {
        // Errors are checked before success: an order error gives a titled error updater and an
        // inline error gives an inline message, while any other non-Success state is treated as
        // still loading.
        if (orderResult instanceof ConfigState.OrderError) {
            ConfigState.OrderError order = ((ConfigState.OrderError) orderResult);
            return rx.Observable.just(new OrderErrorUpdater(order.errorTitle, order.errorMessage,
                    order.errorMessageResId));
        }
        if (orderResult instanceof ConfigState.InlineError) {
            ConfigState.InlineError error = (ConfigState.InlineError) orderResult;
            return rx.Observable.just(new InlineErrorUpdater(error.errorMessage));
        }
        if (!(orderResult instanceof ConfigState.Success)) {
            return rx.Observable.just(new ProgressUpdater());
        }

        // On success, the displayed upsell ids are stored first; the state and updaterFunction are
        // then handed to UpsellIdsMapper with the store's update.
        List<Long> displayedIds = ((ConfigState.Success) orderResult).orderInfo.displayedUpsellIds;
        return updateDatabase.handleAction(new IxleTraAction.DisplayedUpsellIdsAction(displayedIds))
                .flatMap(new UpsellIdsMapper(updaterFunction, orderResult));
    }

    public final rx.Observable<ConfigState.Success> getOrderResults() {
        // Returns the store's live results stream itself, so each subscriber sees every later
        // result.
        return configurationStore.results;
    }

    public final rx.Observable<CreditCardUpdater> cacheCreditCard(final CreditCard creditCard) {
        // The card is paired with every order result the store emits, not just one, so one
        // CreditCardChanged can yield several CreditCardUpdaters.
        return configurationStore.results.flatMap(new CreditCardMapper(this, creditCard));
    }

    /**
     * Order states come from the configuration store's transformer. Only CardsLoaded results are
     * kept on the card side, and a CardsLoaded over kotlin.collections.CollectionsKt.emptyList() is supplied as well. CombineResults
     * pairs the two.
     */
    public final rx.Observable<kotlin.Pair<ConfigState, PaymentCardUseCase.CardResult.CardsLoaded>> combineOrderAndCards(
            rx.Observable<ReviewOrderConfiguration> configurations) {
        // Configurations pass through the store's transformer, and each result is then converted
        // by ToOrderResults into a ConfigState.
        rx.Observable<ConfigState> order = configurations.compose(configurationStore.transformer())
                .map(ToOrderResults.INSTANCE);


        // combineLatest emits only after both sides have produced a value, so defaultIfEmpty
        // matters: if LoadCards completes with no CardsLoaded, the empty list still lets order
        // states through.
        rx.Observable<PaymentCardUseCase.CardResult.CardsLoaded> cards = paymentCardUseCase
                .execute(PaymentCardUseCase.Action.LoadCards.INSTANCE)
                .ofType(PaymentCardUseCase.CardResult.CardsLoaded.class)
                .defaultIfEmpty(new PaymentCardUseCase.CardResult.CardsLoaded(kotlin.collections.CollectionsKt.emptyList()));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cards, "refreshPaymentCardUseCas\u2026CardsLoaded(emptyList()))");
        // After both sides have a value, a new order state or card list re-pairs with the latest
        // value from the other side.
        return rx.Observable.combineLatest(order, cards, CombineResults.INSTANCE);
    }

    public static final rx.Observable refreshOrderAndPaymentCards(ReviewOrderViewModel viewModel,
            rx.Observable configurations) {
        // Each order-and-cards pair is expanded into updaters by CombinedCardsMapper.
        rx.Observable updaters = viewModel.combineOrderAndCards(configurations)
                .flatMap(new CombinedCardsMapper(viewModel));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(updaters, "refreshOrderAndPaymentCa\u2026r.second) }\n            }");
        return updaters;
    }

    public final rx.Observable<ViewStateUpdater> createRefreshTotalsUpdater(final OrderInfo orderInfo, final Integer updateTip) {
        long newTip;
        // A non-null updateTip overrides the order's stored tip and is widened from int to long;
        // for example, 250 gives a tip Amount of 250 together with its formatted text.
        if (updateTip != null) {
            newTip = updateTip.intValue();
        } else {
            newTip = orderInfo.tipAmount;
        }
        // Discount, tip and total are each paired with their formatted text. The casts assume
        // moneyFormatter is a CurrencyAmountFormatter, or a ClassCastException is thrown. The last
        // argument differs depending on whether a tip override was given.
        return rx.Observable.just(new RefreshTotalsUpdater(
                new Amount(orderInfo.discountAmount,
                        ((CurrencyAmountFormatter) moneyFormatter).formatAmount(orderInfo.discountAmount)),
                new Amount(newTip,
                        ((CurrencyAmountFormatter) moneyFormatter).formatAmount(newTip)),
                new Amount(orderInfo.total,
                        ((CurrencyAmountFormatter) moneyFormatter).formatAmount(orderInfo.total)),
                updateTip == null ? 14 : 15));
    }

    public final rx.Observable<IxleTraUpdate> goBack() {
        // The no-op action goes through the store only so that GoBackPublisher runs for each
        // update it yields; nothing happens until the result is subscribed.
        return updateDatabase.handleAction(IxleTraAction.NoOpAction.INSTANCE)
                .doOnNext(new GoBackPublisher(this));
    }

    /**
     * Hands a view event to the view model (the screen's name for {@link #pushViewEvent}).
     *
     * @param event the event.
     */
    public final void dispatch(final ReviewOrderEvents event) {
        pushViewEvent(event);
    }

    /**
     * Checkout without a card: the user adds one, which is then selected for the order.
     */
    public final void startProcessOrderWithPreSelectedCard() {
        // Navigation observers receive this through the LiveData built from navigationEvents in
        // the constructor.
        navigationEvents.onNext(ReviewOrderNavigationEvent.AddCreditCard.INSTANCE);
    }

    /**
     * The user confirmed clearing the cart: it is emptied and the screen goes back.
     */
    public final void onClearCartConfirmed() {
        // The subscription is started here and nothing keeps it, so the action runs once per
        // confirmation.
        goBack().subscribe();
    }

    /**
     * The order error was dismissed: the order is loaded again with the cards.
     */
    public final void clearErrorFormResetCard() {
        // The refresh enters through viewEvents and so takes the same debounce and reduction path
        // as an event sent by the screen.
        pushViewEvent(ReviewOrderEvents.RefreshRequested.INSTANCE);
    }

    /**
     * The order error was answered by clearing the cart.
     */
    public final void clearErrorFormAndClearCart() {
        // Same effect as confirming a cart clear: the no-op action runs and the go-back publisher
        // fires.
        onClearCartConfirmed();
    }
}
