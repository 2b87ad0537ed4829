/*
 * Supplies a one-value Koin parameter list chosen by id from a MenuActivityView or an
 * AppCompatActivity target. Any id other than 0 or 1 throws NullPointerException.
 */
package unnamed;

import app.mobile.core.ui.screen.menu.view.activity.MenuActivityView;

public final class PastOrderArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public PastOrderArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // Id 0 passes the view's message views, not the view itself.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuActivityView) this.target).messageViews});
        } else if (i == 1) {
            // The activity is passed as is; a target of another type throws ClassCastException.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target)});
        } else {
            throw null;
        }
    }
}
