/*
 * Builds a MenuScreenViewSetup for Koin from the caller's activity and MenuEntry, read in that
 * order, plus a MenuSettings resolved from the scope with no qualifier. MenuModule registers the
 * shared INSTANCE as a Factory, so each lookup runs invoke again and gets a new object.
 */
package app.menu.screen.modules;

import app.menu.navigation.MenuEntry;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViewSetup;

public final class DetailPresenterDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final DetailPresenterDefinition INSTANCE = new DetailPresenterDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters params = (org.koin.core.parameter.DefinitionParameters) aParams;
        // checkNotNullParameter throws for a null argument, so a null scope or parameter set fails
        // here before any lookup runs.
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (params == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "<name for destructuring parameter 0>");
            throw null;
        }
        // Position matters: the activity must come first and the entry second, or these casts
        // throw ClassCastException. MenuScreenBindingDefinition builds its parameter object for
        // this type from its own activity and entry.
        androidx.appcompat.app.AppCompatActivity menu = (androidx.appcompat.app.AppCompatActivity) params.component1();
        MenuEntry entry = (MenuEntry) params.component2();
        MenuSettings settings = (MenuSettings) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuSettings.class), null, null);
        return new MenuScreenViewSetup(menu, entry, settings);
    }

    public DetailPresenterDefinition() {
        super(2);
    }

}
