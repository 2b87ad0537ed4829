/*
 * Supplies a one-value Koin parameter list: id 0 passes a MenuPastOrderActionRouter target, id 1
 * passes the item of an ActionEvent target, and other ids throw NullPointerException.
 */
package unnamed;

import app.mobile.sdk.common.adapter.ActionEvent;
import com.meldelia.levelup.ui.screen.menulanding.action.MenuPastOrderActionRouter;

public final class MenuPastOrderArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public MenuPastOrderArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuPastOrderActionRouter) this.target)});
        } else if (i == 1) {
            // Only the event's item reaches the definition; the event itself is not passed.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((ActionEvent) this.target).item});
        } else {
            throw null;
        }
    }
}
