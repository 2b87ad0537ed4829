package app.menu.screen.modules;

import app.menu.navigation.ActivityFragmentSwitcher;

/**
 * Wraps the caller's menu in a new ActivityFragmentSwitcher. Nothing is resolved from the
 * container.
 */
public final class MenuRouterDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuRouterDefinition INSTANCE = new MenuRouterDefinition();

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
        // Only the menu is read from params, and it is passed on without a null check.
        b.a.a.m menu = (b.a.a.m) params.a();
        return new ActivityFragmentSwitcher(menu);
    }

    public MenuRouterDefinition() {
        super(2);
    }
}
