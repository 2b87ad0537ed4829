package app.menu.screen.modules;

import com.meldelia.levelup.di.UiModuleList;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenViewBinding;

import app.mobile.core.arch.presenter.MenuScreenPresenter;
import app.menu.navigation.MenuEntry;
import app.mobile.core.ui.screen.menu.view.screen.MenuItemDetailPresenter;
import app.mobile.core.ui.screen.menu.view.screen.MenuItemView;
import unnamed.FieldPairArgs;
import unnamed.MenuItemArgs;

/**
 * Assembles the menu screen view binding. MenuModule registers it under screenBindingQualifier and
 * binds it as ViewBinding.
 */
public final class MenuScreenBindingDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuScreenBindingDefinition INSTANCE = new MenuScreenBindingDefinition();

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
        // itemView goes both to the message binding lookup and to the final binding, so both act
        // on the same view.
        MenuItemView itemView = (MenuItemView) params.c();
        j.a.b.h.b_2 qualifier = UiModuleList.Companion.messageQualifier();
        MenuItemArgs function0 = new MenuItemArgs(1, itemView);
        MessageViewBinding messageViewBinding;
        MenuItemDetailPresenter detailPresenter;
        MenuItemActionRouter routerItemPresenter;
        j.a.b.h.b_2 qualifier1;
        MenuItemArgs function2;
        messageViewBinding = (MessageViewBinding) $receiver.a(g.c.b.o.a(MessageViewBinding.class), qualifier, function0);
        // The detail presenter and the router receive the same menu and entry objects.
        FieldPairArgs detailArgs = new FieldPairArgs(1, menu, entry);
        detailPresenter = (MenuItemDetailPresenter) $receiver.a(g.c.b.o.a(MenuItemDetailPresenter.class), null, detailArgs);
        FieldPairArgs routerArgs = new FieldPairArgs(0, menu, entry);
        // Resolved before the presenter because the presenter's parameters carry this router. The
        // null qualifier matches the unqualified router registration in MenuModule.
        routerItemPresenter = (MenuItemActionRouter) $receiver.a(g.c.b.o.a(MenuItemActionRouter.class), null, routerArgs);
        qualifier1 = MenuModuleList.Companion.presenterQualifier();
        function2 = new MenuItemArgs(0, routerItemPresenter);
        MenuScreenPresenter menuScreenPresenter;
        // presenterQualifier must match the qualifier MenuModule registers
        // MenuScreenPresenterDefinition under. Otherwise this lookup resolves a different entry or
        // fails.
        menuScreenPresenter = (MenuScreenPresenter) $receiver.a(g.c.b.o.a(MenuScreenPresenter.class), qualifier1, function2);
        return new MenuScreenViewBinding(
                menuScreenPresenter,
                messageViewBinding,
                detailPresenter,
                itemView
        );
    }

    public MenuScreenBindingDefinition() {
        super(2);
    }

}
