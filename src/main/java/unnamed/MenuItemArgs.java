/*
 * Supplies a one-value Koin parameter list: id 0 passes a MenuItemActionRouter target, id 1 passes
 * the messageViews field of a MenuScreenViews target, and other ids throw NullPointerException.
 */
package unnamed;

import com.example.app.ui.screen.menu.view.screen.MenuScreenViews;
import com.meldelia.levelup.ui.screen.menu.action.MenuItemActionRouter;

public final class MenuItemArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public MenuItemArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // Id 0 passes the router itself; id 1 passes the screen's message views.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuItemActionRouter) this.target)});
        } else if (i == 1) {
            // messageViews is read when invoke() runs, so the value current at that moment is
            // passed.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuScreenViews) this.target).messageViews});
        } else {
            throw null;
        }
    }
}
