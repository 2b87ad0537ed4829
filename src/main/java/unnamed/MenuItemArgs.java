package unnamed;

import app.mobile.client.ui.feature.menu.list.item.MenuItemState;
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
            // Id 0 passes the router itself; id 1 passes the state's item.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuItemActionRouter) this.target)});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuItemState) this.target).item});
        } else {
            // Any other id throws a NullPointerException.
            throw null;
        }
    }
}
