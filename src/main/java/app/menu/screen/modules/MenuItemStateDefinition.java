package app.menu.screen.modules;

import app.menu.navigation.MenuScreenFragmentFactory;

/**
 * Returns a new MenuScreenFragmentFactory on each call without resolving anything.
 */
public final class MenuItemStateDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuItemStateDefinition INSTANCE = new MenuItemStateDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        // This parameter is unused; only its null check has an effect.
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        return new MenuScreenFragmentFactory();
    }

    public MenuItemStateDefinition() {
        super(2);
    }
}
