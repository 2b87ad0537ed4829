/*
 * Turns menu screen events into a stream of view states. Dispatched events go into a subject that
 * is prefixed with Initialize. Each event loads the menu, and each load result passes through
 * MenuResultMapper and MenuScreenStateCombiner to become view states, which the view observes as
 * live data. The view model keeps the use cases, menu entry and reducer that those helper classes
 * read back from it.
 */
package menuscreen.viewmodel;

import androidx.lifecycle.ViewModel;

import com.meldelia.levelup.core.model.ixletra.Menu;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList;

import d.m.a.c.mapping.ViewStateMapper;
import app.menu.navigation.MenuEntry;
import app.client.main.ui.ixletra.menu.state.screen.MenuScreenState;
import app.ixletra.SuggestedOrdersLoader;
import app.rx.AnalyticsHelper;
import app.scheduler.MainThreadSchedulers;
import app.scheduler.SchedulerProvider;
import app.usecase.HiddenCategoriesQueries;
import app.usecase.MenuQueries;
import app.viewstate.ViewStateStream;

import io.reactivex.Observable;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * View model of the menu screen that turns view events into view states.
 */
public final class MenuScreenViewModel extends ViewModel {

    public final ViewStateMapper<MenuScreenState, MenuScreenViewState> reducer;

    public final Observable<MenuScreenViewEvent> viewEvents;

    public final ViewStateStream<MenuScreenViewState> viewState;

    public final HiddenCategoriesQueries hiddenCategoriesUseCase;

    public final io.reactivex.subjects.PublishSubject<MenuScreenViewEvent> eventSubject;

    public final SuggestedOrdersLoader pastOrdersUseCase;

    public final MenuEntry menuScreen;

    public final MenuQueries menuCacheUseCase;

    public final SchedulerProvider schedulers;

    /**
     * Any null argument throws before any field is set. eventSubject and viewEvents must be
     * assigned before the pipeline is built from viewEvents.
     */
    public MenuScreenViewModel(HiddenCategoriesQueries hiddenCategoriesQueries, MenuQueries menuQueries, MenuEntry menuEntry, SuggestedOrdersLoader suggestedOrdersLoader, ViewStateMapper<MenuScreenState, MenuScreenViewState> viewStateMapper, SchedulerProvider schedulerProvider) {
        if (hiddenCategoriesQueries == null) {
            Intrinsics.checkNotNullParameter(hiddenCategoriesQueries, "hiddenCategoriesUseCase");
            throw null;
        } else if (menuQueries == null) {
            Intrinsics.checkNotNullParameter(menuQueries, "menuCacheUseCase");
            throw null;
        } else if (menuEntry == null) {
            Intrinsics.checkNotNullParameter(menuEntry, "menuScreen");
            throw null;
        } else if (suggestedOrdersLoader == null) {
            Intrinsics.checkNotNullParameter(suggestedOrdersLoader, "pastOrdersUseCase");
            throw null;
        } else if (viewStateMapper == null) {
            Intrinsics.checkNotNullParameter(viewStateMapper, "reducer");
            throw null;
        } else if (schedulerProvider != null) {
            hiddenCategoriesUseCase = hiddenCategoriesQueries;
            menuCacheUseCase = menuQueries;
            menuScreen = menuEntry;
            pastOrdersUseCase = suggestedOrdersLoader;
            reducer = viewStateMapper;
            schedulers = schedulerProvider;
            io.reactivex.subjects.PublishSubject<MenuScreenViewEvent> subject = io.reactivex.subjects.PublishSubject.create();
            Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create<MenuScreenViewEvent>()");
            eventSubject = subject;
            // startWith makes each subscriber first receive Initialize, so the menu loads without
            // any dispatch. A PublishSubject keeps no events, so events dispatched while nothing
            // is subscribed are dropped.
            viewEvents = eventSubject.startWith(MenuScreenViewEvent.Initialize.instance);

            Observable<MenuScreenViewEvent> viewEvent = this.viewEvents;
          // flatMap merges loads rather than switching between them, so a Reload while a load is
          // pending does not cancel the earlier load, and both results reach the view state.
          Observable<MenuScreenViewState> viewStateObservable = viewEvent.flatMap(new ViewEventMapper(this));
          Intrinsics.checkExpressionValueIsNotNull(viewStateObservable, "createViewStateObservable()");
          viewState = AnalyticsHelper.toLiveData(viewStateObservable);
        } else {
            Intrinsics.checkNotNullParameter(schedulerProvider, "schedulers");
            throw null;
        }
    }

    public static final /* synthetic */ ViewStateMapper getReducer(MenuScreenViewModel menuScreenViewModel) {
        return menuScreenViewModel.reducer;
    }

    public final void dispatch(MenuScreenViewEvent menuScreenViewEvent) {
        if (menuScreenViewEvent != null) {
            // Events reach the pipeline only through this subject; a null event throws.
            this.eventSubject.onNext(menuScreenViewEvent);
        } else {
            Intrinsics.checkNotNullParameter(menuScreenViewEvent, "event");
            throw null;
        }
    }

    /**
     * A new success holding an empty suggested order list, used wherever past orders are not
     * loaded.
     */
    public final SuggestedOrdersLoader.Result.Success emptyPastOrders() {
        return new SuggestedOrdersLoader.Result.Success(new SuggestedOrderList(EmptyList.INSTANCE));
    }

    public final ViewStateStream<MenuScreenViewState> getViewState() {
        return this.viewState;
    }

    /**
     * Wraps the menu in a request and runs it through the hidden categories use case's
     * transformer.
     */
    public final Observable<HiddenCategoriesQueries.HiddenCategoriesResult> hiddenCategoriesSource$menuscreen_release(Menu menu) {
        return Observable.just(new HiddenCategoriesQueries.RewardListCallback(menu)).compose(this.hiddenCategoriesUseCase.getScheduler());
    }

    public final Observable<MenuQueries.MenuResult> loadMenu(MenuScreenViewEvent menuScreenViewEvent) {
        // The reload flag is true only for the Reload instance, so Initialize yields false.
        // Results are moved to the main thread before mapping, which needs the scheduler provider
        // to be a MainThreadSchedulers for this cast to succeed.
        Observable<MenuQueries.MenuResult> menuResults = Observable.just(new MenuQueries.Action(this.menuScreen.getMenuUrl(), Intrinsics.areEqual(menuScreenViewEvent, MenuScreenViewEvent.Reload.instance))).compose(this.menuCacheUseCase.getScheduler());
        return menuResults.observeOn(((MainThreadSchedulers) this.schedulers).mainThread());
    }
}
