/*
 * Builds the MenuScreenViewModel. The MenuEntry comes from the caller's parameters. The
 * hidden-category queries, menu queries, suggested-orders loader, item-state ViewStateMapper and
 * SchedulerProvider come from the scope. MenuModule registers it as a Factory and then marks that
 * definition as a view model.
 */
package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import d.m.a.c.mapping.ViewStateMapper;
import app.scheduler.SchedulerProvider;
import app.usecase.HiddenCategoriesQueries;
import app.usecase.MenuQueries;
import app.ixletra.SuggestedOrdersLoader;
import menuscreen.viewmodel.MenuScreenViewModel;
import app.menu.navigation.MenuEntry;

public final class MenuInteractorDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuInteractorDefinition INSTANCE = new MenuInteractorDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters params = (org.koin.core.parameter.DefinitionParameters) aParams;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (params == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "<name for destructuring parameter 0>");
            throw null;
        }
        // The entry is the first and only parameter read here. A caller that passes an activity
        // first, as the other definitions expect, would make this cast throw ClassCastException.
        MenuEntry menuEntry = (MenuEntry) params.component1();
        HiddenCategoriesQueries hiddenCategoriesQueries = (HiddenCategoriesQueries) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(HiddenCategoriesQueries.class), null, null);
        MenuQueries menuQueries = (MenuQueries) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuQueries.class), null, null);
        SuggestedOrdersLoader suggestedOrdersLoader = (SuggestedOrdersLoader) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SuggestedOrdersLoader.class), null, null);
        // itemStateQualifier is the key under which MenuModule registers MenuItemStateMapper and
        // binds it to ViewStateMapper, so this resolves to the mapper built by
        // ItemViewModelDefinition.
        org.koin.core.qualifier.StringQualifier qualifier = MenuModuleList.Companion.itemStateQualifier();
        ViewStateMapper viewStateMapper = (ViewStateMapper) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ViewStateMapper.class), qualifier, null);
        SchedulerProvider configuration = (SchedulerProvider) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        // The entry is passed third, between the menu queries and the loader, not in the order it
        // was read.
        return new MenuScreenViewModel(
                hiddenCategoriesQueries,
                menuQueries,
                menuEntry,
                suggestedOrdersLoader,
                viewStateMapper,
                configuration
        );
    }

    public MenuInteractorDefinition() {
        super(2);
    }

}
