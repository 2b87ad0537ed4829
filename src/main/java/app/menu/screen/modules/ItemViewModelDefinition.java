/*
 * Builds a MenuItemStateMapper from the scope's MenuSettings. MenuModule registers it under
 * itemStateQualifier and binds it to ViewStateMapper, which is the ViewStateMapper that
 * MenuInteractorDefinition requests with the same qualifier.
 */
package app.menu.screen.modules;

import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.mobile.core.ui.screen.menu.state.item.MenuItemStateMapper;

public final class ItemViewModelDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final ItemViewModelDefinition INSTANCE = new ItemViewModelDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) aParams;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        // MenuSettings is looked up with no qualifier and no parameters, the same way
        // DetailPresenterDefinition reads it.
        MenuSettings menuSettings = (MenuSettings) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuSettings.class), null, null);
        return new MenuItemStateMapper(menuSettings);
    }

    public ItemViewModelDefinition() {
        super(2);
    }
}
