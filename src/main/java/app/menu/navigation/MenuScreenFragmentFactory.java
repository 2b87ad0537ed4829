/*
 * Creates a new menu screen fragment for any menu entry by passing the entry, with a new Bundle,
 * to the fragment's argument setter.
 */
package app.menu.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * A factory for creating fragments representing menu screen data.
 */
public final class MenuScreenFragmentFactory implements MenuFragmentFactory {

    public MenuScreenFragmentFactory() {

    }

    /**
     * This matches the drill-down branch of the root fragment factory, but takes a single menu
     * entry instead of a root screen.
     */
    public Fragment createFragment(MenuEntry menuScreen) {
        Intrinsics.checkParameterIsNotNull(menuScreen, "menuScreen");

        MenuScreenFragment menuScreenFragment = new MenuScreenFragment();
        menuScreenFragment.setMenuScreenArguments(new Bundle(), menuScreen);

        return menuScreenFragment;
    }
}
