package app.menu.screen.modules;

import d.m.a.c.intents.IntentLauncher;
import app.levelup.repository.IxleTraRepository;
import app.menu.navigation.FragmentNavigation;
import app.mobile.core.ui.screen.menu.navigation.MenuDestinationFactory;
import app.menu.navigation.MenuFragmentFactory;
import app.menu.navigation.MenuNavigator;
import unnamed.SimpleArgs;

/**
 * Builds a MenuNavigator from the caller's menu plus dependencies from the container.
 */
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
        // The same menu reaches both FragmentNavigation and IntentLauncher through their lookup
        // parameters.
        SimpleArgs fragmentNavigationArgs = new SimpleArgs(1, menu);
        FragmentNavigation fragmentNavigation = (FragmentNavigation) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FragmentNavigation.class), null, fragmentNavigationArgs);
        // The variable names do not follow the types: navigationHelper holds the
        // MenuFragmentFactory and menuItemFactory holds the MenuDestinationFactory.
        MenuFragmentFactory navigationHelper = (MenuFragmentFactory) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuFragmentFactory.class), null, null);
        MenuDestinationFactory menuItemFactory = (MenuDestinationFactory) $receiver.a(kotlin.jvm.internal.Reflection.a(MenuDestinationFactory.class), null, null);
        SimpleArgs intentLauncherArgs = new SimpleArgs(0, menu);
        IntentLauncher intentLauncher = (IntentLauncher) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(IntentLauncher.class), null, intentLauncherArgs);
        IxleTraRepository ixleTraRepository = (IxleTraRepository) $receiver.a(kotlin.jvm.internal.Reflection.a(IxleTraRepository.class), null, null);
        // Argument order follows the constructor, not the lookup order; fragmentNavigation goes
        // third.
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
