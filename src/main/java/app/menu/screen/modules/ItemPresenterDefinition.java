/*
 * Builds a MenuScreenRouteMapper for Koin around a MenuItemFactory that is resolved from the scope
 * by type alone; the parameters are checked for null but not read.
 */
package app.menu.screen.modules;

import app.menu.navigation.MenuItemFactory;
import app.menu.mapping.MenuScreenRouteMapper;

public final class ItemPresenterDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final ItemPresenterDefinition INSTANCE = new ItemPresenterDefinition();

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
        // This lookup has no qualifier, so it needs a MenuItemFactory definition declared without
        // one, and a failure to resolve it propagates out of invoke.
        MenuItemFactory menuItemFactory = (MenuItemFactory) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuItemFactory.class), null, null);
        return new MenuScreenRouteMapper(menuItemFactory);
    }

    public ItemPresenterDefinition() {
        super(2);
    }

}
