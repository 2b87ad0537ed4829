/*
 * Click listener that reloads the menu of the MenuListFragment it was built with.
 */
package menulist.cart;

import android.view.View;

import com.meldelia.levelup.ui.screens.menulist.MenuListFragment;

public final class MenuListClickListener implements View.OnClickListener {

    public final MenuListFragment fragment;

    @Override
    public final void onClick(View view) {
        MenuListFragment menuListFragment = this.fragment;
        menuListFragment.loadMenu();
    }

    public MenuListClickListener(MenuListFragment fragment) {
        this.fragment = fragment;
    }
}
