package app.menu.screen.modules;

import app.menu.navigation.MenuEntry;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.mobile.core.ui.screen.menu.view.screen.MenuItemDetailPresenter;

/**
 * Builds a MenuItemDetailPresenter. MenuScreenBindingDefinition resolves it with no qualifier,
 * which matches the unqualified registration in MenuModule.
 */
public final class DetailPresenterDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final DetailPresenterDefinition INSTANCE = new DetailPresenterDefinition();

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
        b.a.a.m menu = (b.a.a.m) params.a();
        MenuEntry entry = (MenuEntry) params.b();
        // Only MenuSettings comes from the container; menu and entry come from the caller.
        MenuSettings settings = (MenuSettings) $receiver.a(g.c.b.o.a(MenuSettings.class), null, null);
        return new MenuItemDetailPresenter(menu, entry, settings);
    }

    public DetailPresenterDefinition() {
        super(2);
    }

}
