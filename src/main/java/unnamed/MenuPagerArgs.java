/*
 * Supplies Koin parameters from a MenuPagerFragment: id 0 passes its pages, id 1 passes its menu
 * id, current page and menu name, and other ids throw NullPointerException.
 */
package unnamed;

import com.meldelia.levelup.ui.screen.menu.view.pager.MenuPagerFragment;

public final class MenuPagerArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public MenuPagerArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{MenuPagerFragment.getPages((MenuPagerFragment) this.target)});
        } else if (i == 1) {
            // The menu id goes through Long.valueOf, so a Long sits first, followed by the current
            // page and then the menu name.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{Long.valueOf(MenuPagerFragment.getMenuId((MenuPagerFragment) this.target)), MenuPagerFragment.getCurrentPage((MenuPagerFragment) this.target), MenuPagerFragment.getMenuName((MenuPagerFragment) this.target)});
        } else {
            throw null;
        }
    }
}
