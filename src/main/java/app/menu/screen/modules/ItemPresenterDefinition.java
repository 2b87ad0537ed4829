package app.menu.screen.modules;

import app.menu.navigation.MenuItemFactory;
import app.menu.mapping.MenuScreenRouteMapper;

/**
 * Builds a MenuScreenRouteMapper around the unqualified MenuItemFactory, the same lookup
 * MenuItemRouterDefinition makes.
 */
public final class ItemPresenterDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final ItemPresenterDefinition INSTANCE = new ItemPresenterDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        // it is not used past this check.
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        MenuItemFactory menuItemFactory = (MenuItemFactory) $receiver.a(g.c.b.o.a(MenuItemFactory.class), null, null);
        return new MenuScreenRouteMapper(menuItemFactory);
    }

    public ItemPresenterDefinition() {
        super(2);
    }

}
