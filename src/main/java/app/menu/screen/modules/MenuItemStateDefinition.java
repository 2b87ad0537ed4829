/*
 * Returns a new MenuScreenFragmentFactory on each call; the scope and parameters are only checked
 * for null, and nothing is resolved from the container.
 */
package app.menu.screen.modules;

import app.menu.navigation.MenuScreenFragmentFactory;

public final class MenuItemStateDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuItemStateDefinition INSTANCE = new MenuItemStateDefinition();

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
        return new MenuScreenFragmentFactory();
    }

    public MenuItemStateDefinition() {
        super(2);
    }
}
