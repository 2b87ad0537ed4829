/*
 * Builds a MenuNavigator for the activity passed as the first parameter. FragmentNavigation and
 * IntentLauncher are resolved with IxleTraArgs objects made from that activity.
 * MenuFragmentFactory, RootFragmentFactory and IxleTraRepository are resolved by type alone.
 * MenuItemRouterDefinition requests MenuNavigator under navigatorQualifier, so this definition
 * serves that lookup only if it is declared under that qualifier.
 */
package app.menu.screen.modules;

import d.m.a.c.intents.IntentLauncher;
import app.levelup.repository.IxleTraRepository;
import app.menu.navigation.FragmentNavigation;
import app.menu.navigation.RootFragmentFactory;
import app.menu.navigation.MenuFragmentFactory;
import app.menu.navigation.MenuNavigator;
import unnamed.IxleTraArgs;

public final class MenuPresenterDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuPresenterDefinition INSTANCE = new MenuPresenterDefinition();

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
        // The same IxleTraArgs class is built with 1 here and with 0 for the IntentLauncher below;
        // each lookup gets its own object made from this activity.
        IxleTraArgs fragmentNavigationArgs = new IxleTraArgs(1, menu);
        FragmentNavigation fragmentNavigation = (FragmentNavigation) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FragmentNavigation.class), null, fragmentNavigationArgs);
        // The variable names do not follow the types: navigationHelper holds the
        // MenuFragmentFactory and menuItemFactory holds the RootFragmentFactory.
        MenuFragmentFactory navigationHelper = (MenuFragmentFactory) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuFragmentFactory.class), null, null);
        RootFragmentFactory menuItemFactory = (RootFragmentFactory) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RootFragmentFactory.class), null, null);
        IxleTraArgs intentLauncherArgs = new IxleTraArgs(0, menu);
        IntentLauncher intentLauncher = (IntentLauncher) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IntentLauncher.class), null, intentLauncherArgs);
        IxleTraRepository ixleTraRepository = (IxleTraRepository) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IxleTraRepository.class), null, null);
        // The constructor takes the two fragment factories first, MenuFragmentFactory then
        // RootFragmentFactory, followed by the fragment navigation, the intent launcher and the
        // repository.
        return new MenuNavigator(
                navigationHelper,
                menuItemFactory,
                fragmentNavigation,
                intentLauncher,
                ixleTraRepository
        );
    }

    public MenuPresenterDefinition() {
        super(2);
    }
}
