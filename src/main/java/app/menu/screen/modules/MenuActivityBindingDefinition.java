/*
 * Assembles a MenuActivityViewBinding from the activity view, a MessageViewBinding and an
 * EventHandler. The caller passes the activity first and the MenuActivityView second. Each of the
 * two lookups uses a qualifier taken from a module list and a PastOrderArgs object as its
 * parameter argument: the message binding's object is made from the view, and the event handler's
 * is made from the activity. The view is also passed straight into the result.
 */
package app.menu.screen.modules;

import com.meldelia.levelup.di.UiModuleList;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;
import com.meldelia.levelup.ui.screen.menu.view.activity.MenuActivityViewBinding;

import com.example.app.ui.event.handler.EventHandler;
import app.mobile.core.ui.screen.menu.view.activity.MenuActivityView;
import unnamed.PastOrderArgs;

public final class MenuActivityBindingDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuActivityBindingDefinition INSTANCE = new MenuActivityBindingDefinition();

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
        MenuActivityView view = (MenuActivityView) params.component2();
        // A qualified lookup only matches a definition declared under the same qualifier, so this
        // key must agree with the one under which MessageViewBinding is registered.
        org.koin.core.qualifier.StringQualifier qualifier = UiModuleList.Companion.messageQualifier();
        PastOrderArgs function0 = new PastOrderArgs(0, view);
        org.koin.core.qualifier.StringQualifier qualifier1;
        PastOrderArgs function1;
        EventHandler eventHandler;
        MessageViewBinding messageViewBinding;
        messageViewBinding = (MessageViewBinding) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MessageViewBinding.class), qualifier, function0);
        // The event handler is requested under navigatorQualifier, the same key
        // MenuItemRouterDefinition uses for MenuNavigator. The requested classes differ, so the
        // two lookups are separate.
        qualifier1 = MenuModuleList.Companion.navigatorQualifier();
        function1 = new PastOrderArgs(1, menu);
        eventHandler = (EventHandler) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(EventHandler.class), qualifier1, function1);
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
