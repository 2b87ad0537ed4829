/*
 * Second stage of the menu screen pipeline: it turns each menu load result into an Observable of
 * view states. A successful load is combined with that menu's hidden categories and with past
 * orders, and a new view state is produced whenever either source emits. Any other result becomes
 * one view state right away. The view model is reached through the ViewEventMapper this mapper was
 * created from.
 */
package menuscreen.viewmodel;

import app.menu.navigation.MenuEntry;
import app.client.main.ui.ixletra.menu.state.screen.MenuScreenState;
import app.ixletra.SuggestedOrdersLoader;
import app.rx.AnalyticsHelper;
import app.usecase.HiddenCategoriesQueries;
import app.usecase.MenuQueries;

import io.reactivex.Observable;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class MenuResultMapper<T, R> implements io.reactivex.functions.Function {
  public final /* synthetic */ ViewEventMapper eventMapper;

  public MenuResultMapper(ViewEventMapper viewEventMapper) {
    this.eventMapper = viewEventMapper;
  }

  @Override // io.reactivex.functions.Function
  public Object apply(Object obj) {
    MenuQueries.MenuResult menuResult = (MenuQueries.MenuResult) obj;
    if (menuResult == null) {
      Intrinsics.checkNotNullParameter(menuResult, "menuResult");
      throw null;
    } else if (menuResult instanceof MenuQueries.MenuResult.MenuSuccess) {
      // Hidden categories need the loaded menu, so this source can only be built once the load has
      // succeeded.
      Observable<HiddenCategoriesQueries.HiddenCategoriesResult> hiddenCategoriesSource = this.eventMapper.viewModel.hiddenCategoriesSource$menuscreen_release(((MenuQueries.MenuResult.MenuSuccess) menuResult).menu);
      Intrinsics.checkExpressionValueIsNotNull(hiddenCategoriesSource, "hiddenCategoriesSource(menuResult.menu)");
      MenuScreenViewModel menuScreenViewModel = this.eventMapper.viewModel;
            // Past orders are only loaded when the menu was opened from a past order.
            Observable<SuggestedOrdersLoader.Result> pastOrdersSource = menuScreenViewModel.menuScreen instanceof MenuEntry.PastOrder
                            ? Observable.just(new SuggestedOrdersLoader.Action(((MenuEntry.PastOrder) menuScreenViewModel.menuScreen).locationId)).compose(AnalyticsHelper.toFlowable(menuScreenViewModel.pastOrdersUseCase.actionTransformer(), io.reactivex.BackpressureStrategy.BUFFER))
                    : Observable.just(menuScreenViewModel.emptyPastOrders());
            Intrinsics.checkExpressionValueIsNotNull(pastOrdersSource, "pastOrdersSource()");
            // combineLatest waits until both sources have emitted once, then calls the combiner
            // with the latest pair on that emission and on each later one.
            return Observable.combineLatest(hiddenCategoriesSource, pastOrdersSource, new MenuScreenStateCombiner(this, menuResult));
    } else {
      // A non-success result still yields a view state for the current menu entry and its selected
      // ready time, with empty past orders and an empty hidden category list.
      return Observable.just(MenuScreenViewModel.getReducer(this.eventMapper.viewModel).convertToViewState(MenuScreenState.Companion.create(menuResult, this.eventMapper.viewModel.menuScreen, this.eventMapper.viewModel.emptyPastOrders(), new HiddenCategoriesQueries.HiddenCategoriesResult(EmptyList.INSTANCE), this.eventMapper.viewModel.menuScreen.getSelectedReadyTime())));
    }
  }
}
