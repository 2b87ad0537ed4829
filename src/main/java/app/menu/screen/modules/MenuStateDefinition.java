/*
 * Has the same body as ItemAdapterDefinition: the scope and parameters are checked for null and
 * neither is read.
 */
package app.menu.screen.modules;

import app.menu.navigation.MenuRootFragmentFactory;

/**
 * Returns a new MenuRootFragmentFactory on each call and resolves nothing from the container.
 */
public final class MenuStateDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuStateDefinition INSTANCE = new MenuStateDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) aParams;
        // A null scope or parameter set makes checkNotNullParameter throw before the factory is
        // constructed.
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        return new MenuRootFragmentFactory();
    }

    public MenuStateDefinition() {
        super(2);
    }
}
