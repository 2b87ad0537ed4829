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
public final class MenuPresenterDefinition extends g.c.b.j_2 implements g.c.a.c_2 {

    public static final MenuPresenterDefinition INSTANCE = new MenuPresenterDefinition();

    @Override
    public Object a(Object aActor, Object aParams) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) aActor;
        j.a.b.g.a_2 params = (j.a.b.g.a_2) aParams;
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (params == null) {
            g.c.b.i_2.a("<name for destructuring parameter 0>");
            throw null;
        }
        b.a.a.m menu = (b.a.a.m) params.a();
        // The same menu reaches both FragmentNavigation and IntentLauncher through their lookup
        // parameters.
        SimpleArgs fragmentNavigationArgs = new SimpleArgs(1, menu);
        FragmentNavigation fragmentNavigation = (FragmentNavigation) $receiver.a(g.c.b.o.a(FragmentNavigation.class), null, fragmentNavigationArgs);
        // The variable names do not follow the types: navigationHelper holds the
        // MenuFragmentFactory and menuItemFactory holds the MenuDestinationFactory.
        MenuFragmentFactory navigationHelper = (MenuFragmentFactory) $receiver.a(g.c.b.o.a(MenuFragmentFactory.class), null, null);
        MenuDestinationFactory menuItemFactory = (MenuDestinationFactory) $receiver.a(g.c.b.o.a(MenuDestinationFactory.class), null, null);
        SimpleArgs intentLauncherArgs = new SimpleArgs(0, menu);
        IntentLauncher intentLauncher = (IntentLauncher) $receiver.a(g.c.b.o.a(IntentLauncher.class), null, intentLauncherArgs);
        IxleTraRepository ixleTraRepository = (IxleTraRepository) $receiver.a(g.c.b.o.a(IxleTraRepository.class), null, null);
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
