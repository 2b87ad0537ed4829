package app.menu.screen.modules;

import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.mobile.core.ui.screen.menu.state.item.MenuItemStateMapper;

/**
 * Creates a MenuItemStateMapper from MenuSettings. MenuModule registers it under
 * itemStateQualifier, where MenuInteractorDefinition looks up its ViewStateMapper.
 */
public final class ItemViewModelDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final ItemViewModelDefinition INSTANCE = new ItemViewModelDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        // it is unused beyond this null check.
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        MenuSettings menuSettings = (MenuSettings) $receiver.a(g.c.b.o.a(MenuSettings.class), null, null);
        return new MenuItemStateMapper(menuSettings);
    }

    public ItemViewModelDefinition() {
        super(2);
    }
}
