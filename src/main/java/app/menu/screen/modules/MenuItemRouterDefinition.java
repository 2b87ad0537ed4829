package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import app.mobile.core.data.db.MenuItemQueries;
import app.rx2.SchedulerProvider;
import app.menu.navigation.MenuEntry;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuNavigator;

/**
 * Builds a MenuItemActionRouter for one menu and entry. It has no fields, so the single INSTANCE
 * can be shared wherever it is registered.
 */
public final class MenuItemRouterDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuItemRouterDefinition INSTANCE = new MenuItemRouterDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 params = (j.a.b.g.a_2) aParams;
        // throw null raises NullPointerException even if the call before it returns, so a null
        // argument never reaches the lookups below.
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (params == null) {
            g.c.b.i_2.a("<name for destructuring parameter 0>");
            throw null;
        }
        b.a.a.m menu = (b.a.a.m) params.a();
        MenuEntry entry = (MenuEntry) params.b();
        // Only the navigator is resolved under a qualifier and with parameters (the menu); the
        // other dependencies are unqualified and take none.
        j.a.b.h.b_2 qualifier = MenuModuleList.Companion.navigatorQualifier();
        NavigatorParameters function0 = new NavigatorParameters(menu);
        MenuNavigator menuNavigator;
        MenuItemFactory menuItemFactory;
        String menuLocationRemoteId;
        MenuItemQueries menuItemQueries;
        SchedulerProvider tmpschedulerProvider;
        menuNavigator = (MenuNavigator) $receiver.a(g.c.b.o.a(MenuNavigator.class), qualifier, function0);
        menuItemFactory = (MenuItemFactory) $receiver.a(g.c.b.o.a(MenuItemFactory.class), null, null);
        // A null entry fails here with NullPointerException, after the navigator and item factory
        // have already been resolved.
        menuLocationRemoteId = entry.getMenuLocationRemoteId();
        menuItemQueries = (MenuItemQueries) $receiver.a(g.c.b.o.a(MenuItemQueries.class), null, null);
        tmpschedulerProvider = (SchedulerProvider) $receiver.a(g.c.b.o.a(SchedulerProvider.class), null, null);
        return new MenuItemActionRouter(menu, menuNavigator, menuItemFactory, menuLocationRemoteId, menuItemQueries, tmpschedulerProvider);
    }

    public MenuItemRouterDefinition() {
        super(2);
    }
}
