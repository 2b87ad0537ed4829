/*
 * Supplies Koin parameters from a MenuScreenFragment: id 0 passes its activity, menu screen and
 * views, id 1 passes only the menu screen, and other ids throw NullPointerException.
 */
package unnamed;

import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;

public final class MenuScreenArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public MenuScreenArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // requireActivity() throws IllegalStateException if the fragment is not attached when
            // invoke() runs; the screen and views are fetched at that same moment.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuScreenFragment) this.target).requireActivity(), MenuScreenFragment.getMenuScreen((MenuScreenFragment) this.target), MenuScreenFragment.getViews((MenuScreenFragment) this.target)});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{MenuScreenFragment.getMenuScreen((MenuScreenFragment) this.target)});
        } else {
            throw null;
        }
    }
}
