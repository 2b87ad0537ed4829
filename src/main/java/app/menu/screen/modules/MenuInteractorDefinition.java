package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import d.m.a.c.mapping.ViewStateMapper;
import app.mobile.core.config.AppConfiguration;
import app.mobile.core.data.db.HiddenCategoriesQueries;
import app.mobile.core.data.db.MenuQueries;
import app.ixletra.SuggestedOrdersLoader;
import menuscreen.viewmodel.MenuScreenViewModel;
import app.menu.navigation.MenuEntry;

/**
 * Builds the MenuScreenViewModel for one MenuEntry. MenuModule registers it without a qualifier.
 */
public final class MenuInteractorDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuInteractorDefinition INSTANCE = new MenuInteractorDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 params = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (params == null) {
            g.c.b.i_2.a("<name for destructuring parameter 0>");
            throw null;
        }
        // Only a MenuEntry is read from params, and it is passed on without a null check.
        MenuEntry menuEntry = (MenuEntry) params.a();
        HiddenCategoriesQueries hiddenCategoriesQueries = (HiddenCategoriesQueries) $receiver.a(g.c.b.o.a(HiddenCategoriesQueries.class), null, null);
        MenuQueries menuQueries = (MenuQueries) $receiver.a(g.c.b.o.a(MenuQueries.class), null, null);
        SuggestedOrdersLoader suggestedOrdersLoader = (SuggestedOrdersLoader) $receiver.a(g.c.b.o.a(SuggestedOrdersLoader.class), null, null);
        j.a.b.h.b_2 qualifier = MenuModuleList.Companion.itemStateQualifier();
        // itemStateQualifier selects the MenuItemStateMapper that MenuModule binds as
        // ViewStateMapper. The ViewStateMapper under imageQualifier is a separate entry.
        ViewStateMapper viewStateMapper = (ViewStateMapper) $receiver.a(g.c.b.o.a(ViewStateMapper.class), qualifier, null);
        AppConfiguration configuration = (AppConfiguration) $receiver.a(g.c.b.o.a(AppConfiguration.class), null, null);
        // Argument order follows the constructor, not the lookup order; menuEntry goes third.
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
