/*
 * Builds a MenuItemActionRouter for one activity and menu entry, which the caller passes in that
 * order. It resolves a MenuNavigator under navigatorQualifier, handing it an IxleTraArgs object
 * made from the activity. The MenuItemFactory, IxleTraRepository and rx2 SchedulerProvider are
 * looked up by type. MenuScreenBindingDefinition requests this router and then hands it to its
 * screen presenter lookup.
 */
package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import app.levelup.repository.IxleTraRepository;
import app.rx2.SchedulerProvider;
import app.menu.navigation.MenuEntry;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuNavigator;
import unnamed.IxleTraArgs;

public final class MenuItemRouterDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuItemRouterDefinition INSTANCE = new MenuItemRouterDefinition();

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
        androidx.appcompat.app.AppCompatActivity menu = (androidx.appcompat.app.AppCompatActivity) params.component1();
        MenuEntry entry = (MenuEntry) params.component2();
        org.koin.core.qualifier.StringQualifier qualifier = MenuModuleList.Companion.navigatorQualifier();
        IxleTraArgs function0 = new IxleTraArgs(0, menu);
        MenuNavigator menuNavigator;
        MenuItemFactory menuItemFactory;
        String menuLocationRemoteId;
        IxleTraRepository menuItemQueries;
        SchedulerProvider tmpschedulerProvider;
        // This navigator lookup is qualified, so a MenuNavigator declared without
        // navigatorQualifier will not satisfy it. MenuPresenterDefinition builds a MenuNavigator
        // from an activity given as its first parameter.
        menuNavigator = (MenuNavigator) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuNavigator.class), qualifier, function0);
        menuItemFactory = (MenuItemFactory) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuItemFactory.class), null, null);
        // The entry's getMenuUrl value fills the fourth constructor slot, held here as
        // menuLocationRemoteId; the entry object itself is not passed to the router.
        menuLocationRemoteId = entry.getMenuUrl();
        menuItemQueries = (IxleTraRepository) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IxleTraRepository.class), null, null);
        // This is app.rx2.SchedulerProvider, a different class from the app.scheduler one used by
        // the view model and data definitions, so the two are resolved separately.
        tmpschedulerProvider = (SchedulerProvider) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        return new MenuItemActionRouter(menu, menuNavigator, menuItemFactory, menuLocationRemoteId, menuItemQueries, tmpschedulerProvider);
    }

    public MenuItemRouterDefinition() {
        super(2);
    }
}
