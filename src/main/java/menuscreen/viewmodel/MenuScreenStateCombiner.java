/*
 * Joins the latest hidden categories and past orders for one loaded menu into a menu screen view
 * state, using MenuScreenState's factory and the view model's reducer. It keeps the menu result it
 * was created with and reaches the view model through its MenuResultMapper.
 */
package menuscreen.viewmodel;

import d.m.a.c.mapping.ViewStateMapper;
import app.menu.navigation.MenuEntry;
import app.client.main.ui.ixletra.menu.state.screen.MenuScreenState;
import app.ixletra.SuggestedOrdersLoader;
import app.usecase.HiddenCategoriesQueries;
import app.usecase.MenuQueries;

import kotlin.jvm.internal.Intrinsics;

/**
 * Combines the hidden categories and past orders of a loaded menu into a view state.
 */
public final class MenuScreenStateCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction<T1, T2, R> {

    public final MenuQueries.MenuResult menuResult;

    public final /* synthetic */ MenuResultMapper mapper;

    public MenuScreenStateCombiner(MenuResultMapper mapper, MenuQueries.MenuResult menuResult) {
        this.menuResult = menuResult;
        this.mapper = mapper;
    }

    @Override
    public final R apply(T1 t1, T2 t2) {
        // combineLatest passes the hidden categories first and the past orders second, matching
        // the order the mapper gives the sources; if that order were swapped, these casts would
        // fail.
        HiddenCategoriesQueries.HiddenCategoriesResult hiddenCategories = (HiddenCategoriesQueries.HiddenCategoriesResult) t1;
        SuggestedOrdersLoader.Result pastOrdersResult = (SuggestedOrdersLoader.Result) t2;
        ViewStateMapper<MenuScreenState, MenuScreenViewState> reducer = mapper.eventMapper.viewModel.reducer;
        MenuScreenState.Factory factory = MenuScreenState.Companion;
        MenuQueries.MenuResult menuResult = this.menuResult;
        Intrinsics.checkExpressionValueIsNotNull(menuResult, "menuResult");
        MenuEntry menuScreen = mapper.eventMapper.viewModel.menuScreen;
        Intrinsics.checkExpressionValueIsNotNull(hiddenCategories, "hiddenCategories");
        Intrinsics.checkExpressionValueIsNotNull(pastOrdersResult, "pastOrdersResult");
        // The ready time is read from the menu entry on every call, so each emission uses the
        // entry's current value.
        return (R) reducer.convertToViewState(factory.create(menuResult, menuScreen, pastOrdersResult, hiddenCategories, menuScreen.getSelectedReadyTime()));
    }
}
