/*
 * Wraps the activity passed as the first parameter in a new ActivityFragmentSwitcher; nothing is
 * resolved from the scope.
 */
package app.menu.screen.modules;

import app.menu.navigation.ActivityFragmentSwitcher;

public final class MenuRouterDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuRouterDefinition INSTANCE = new MenuRouterDefinition();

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
        // Only component1 is read, so any extra parameters are ignored; a first value that is not
        // an AppCompatActivity makes this cast throw ClassCastException.
        androidx.appcompat.app.AppCompatActivity menu = (androidx.appcompat.app.AppCompatActivity) params.component1();
        return new ActivityFragmentSwitcher(menu);
    }

    public MenuRouterDefinition() {
        super(2);
    }
}
