/*
 * Assembles the MenuScreenViewBinding from the activity, menu entry and MenuScreenViews that the
 * caller passes in that order. It resolves a MessageViewBinding under messageQualifier, then the
 * MenuScreenViewSetup and MenuItemActionRouter with no qualifier, and last the MenuScreenPresenter
 * under presenterQualifier. The router has to be resolved before the presenter, because the
 * presenter's parameter object is built from it. Each lookup receives its own parameter object
 * made from these inputs.
 */
package app.menu.screen.modules;

import com.meldelia.levelup.di.UiModuleList;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenViewBinding;

import app.mobile.core.arch.presenter.MenuScreenPresenter;
import app.menu.navigation.MenuEntry;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViewSetup;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViews;
import unnamed.FieldPairArgs;
import unnamed.MenuItemArgs;

public final class MenuScreenBindingDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuScreenBindingDefinition INSTANCE = new MenuScreenBindingDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters params = (org.koin.core.parameter.DefinitionParameters) aParams;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (params == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "<name for destructuring parameter 0>");
            throw null;
        }
        androidx.appcompat.app.AppCompatActivity menu = (androidx.appcompat.app.AppCompatActivity) params.component1();
        MenuEntry entry = (MenuEntry) params.component2();
        MenuScreenViews itemView = (MenuScreenViews) params.component3();
        org.koin.core.qualifier.StringQualifier qualifier = UiModuleList.Companion.messageQualifier();
        // MenuItemArgs is built with 1 and the views for the message binding here, and with 0 and
        // the router for the presenter further down.
        MenuItemArgs function0 = new MenuItemArgs(1, itemView);
        MessageViewBinding messageViewBinding;
        MenuScreenViewSetup detailPresenter;
        MenuItemActionRouter routerItemPresenter;
        org.koin.core.qualifier.StringQualifier qualifier1;
        MenuItemArgs function2;
        messageViewBinding = (MessageViewBinding) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MessageViewBinding.class), qualifier, function0);
        // The setup and router lookups get FieldPairArgs objects built from the same activity and
        // entry. DetailPresenterDefinition and MenuItemRouterDefinition both read an activity
        // first and an entry second.
        FieldPairArgs detailArgs = new FieldPairArgs(1, menu, entry);
        detailPresenter = (MenuScreenViewSetup) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuScreenViewSetup.class), null, detailArgs);
        FieldPairArgs routerArgs = new FieldPairArgs(0, menu, entry);
        routerItemPresenter = (MenuItemActionRouter) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuItemActionRouter.class), null, routerArgs);
        qualifier1 = MenuModuleList.Companion.presenterQualifier();
        function2 = new MenuItemArgs(0, routerItemPresenter);
        MenuScreenPresenter menuScreenPresenter;
        // presenterQualifier matches the key under which MenuModule registers MenuScreenPresenter,
        // the one definition there that is given the module object.
        menuScreenPresenter = (MenuScreenPresenter) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuScreenPresenter.class), qualifier1, function2);
        // The constructor takes the presenter, message binding, view setup and views in that
        // order. The router is not passed directly; it goes only into the presenter lookup.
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
