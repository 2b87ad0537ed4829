/*
 * Chooses the root fragment for a menu root screen. A drill-down root becomes a menu screen
 * fragment given that root's screen entry. A pager root becomes a menu pager fragment given its
 * location id, menu URL and selected ready time. Any other root type throws
 * NoWhenBranchMatchedException.
 */
package app.menu.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import com.meldelia.levelup.ui.screen.menu.view.pager.MenuPagerFragment;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Factory for creating root fragments representing the menu.
 */
public final class MenuRootFragmentFactory implements RootFragmentFactory {

    public MenuRootFragmentFactory() {
    }

    @Override
    public Fragment createFragment(MenuRootScreen menuRoot) {
        Fragment menuScreenFragment;
        Intrinsics.checkParameterIsNotNull(menuRoot, "menuRoot");

        if (menuRoot instanceof MenuRootScreen.DrillDownScreen) {
            final MenuScreenFragment menuScreenFragment2 = new MenuScreenFragment();
            // A new Bundle is passed with the drill-down's screen entry, so each created fragment
            // gets its own arguments.
            menuScreenFragment2.setMenuScreenArguments(new Bundle(), ((MenuRootScreen.DrillDownScreen) menuRoot).screen);
            menuScreenFragment = menuScreenFragment2;
        } else if (menuRoot instanceof MenuRootScreen.PagerScreen) {
            final MenuPagerFragment menuPagerFragment = new MenuPagerFragment();
            final Bundle bundle = new Bundle();
            // The result is assigned before its arguments are set. Since it is the same object,
            // the pager fragment still returns with its arguments in place.
            menuScreenFragment = menuPagerFragment;
            menuPagerFragment.setMenuPagerArguments(bundle, ((MenuRootScreen.PagerScreen) menuRoot).locationId, ((MenuRootScreen.PagerScreen) menuRoot).menuUrl, ((MenuRootScreen.PagerScreen) menuRoot).selectedReadyTime);
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return menuScreenFragment;
    }
}
