package app.menu.screen.modules;

import com.meldelia.levelup.di.UiModuleList;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;
import com.meldelia.levelup.ui.screen.menu.view.activity.MenuActivityViewBinding;

import app.mobile.core.ui.common.events.EventHandler;
import app.mobile.core.ui.screen.menu.view.activity.MenuActivityView;
import unnamed.PastOrderArgs;

/**
 * Assembles the menu activity view binding from a menu and its MenuActivityView.
 */
public final class MenuActivityBindingDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuActivityBindingDefinition INSTANCE = new MenuActivityBindingDefinition();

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
        // view goes to the message binding lookup and to the final binding, so both share one
        // view.
        MenuActivityView view = (MenuActivityView) params.b();
        j.a.b.h.b_2 qualifier = UiModuleList.Companion.messageQualifier();
        PastOrderArgs function0 = new PastOrderArgs(0, view);
        j.a.b.h.b_2 qualifier1;
        PastOrderArgs function1;
        EventHandler eventHandler;
        MessageViewBinding messageViewBinding;
        messageViewBinding = (MessageViewBinding) $receiver.a(g.c.b.o.a(MessageViewBinding.class), qualifier, function0);
        // The event handler is resolved with the menu under navigatorQualifier, the same qualifier
        // MenuItemRouterDefinition uses for its MenuNavigator.
        qualifier1 = MenuModuleList.Companion.navigatorQualifier();
        function1 = new PastOrderArgs(1, menu);
        eventHandler = (EventHandler) $receiver.a(g.c.b.o.a(EventHandler.class), qualifier1, function1);
        // Argument order must follow the constructor: message binding, then event handler, then
        // view.
        return new MenuActivityViewBinding(
                messageViewBinding,
                eventHandler,
                view
        );
    }

    public MenuActivityBindingDefinition() {
        super(2);
    }

}
