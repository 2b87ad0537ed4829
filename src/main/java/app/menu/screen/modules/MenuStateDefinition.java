package app.menu.screen.modules;

import app.menu.navigation.RootFragmentFactory;

/**
 * Returns a new RootFragmentFactory on each call and resolves nothing from the container.
 */
public final class MenuStateDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuStateDefinition INSTANCE = new MenuStateDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        // it is never read, but a null value still throws.
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        return new RootFragmentFactory();
    }

    public MenuStateDefinition() {
        super(2);
    }
}
