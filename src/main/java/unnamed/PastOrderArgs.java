package unnamed;

import app.mobile.client.ui.feature.menu.list.pastorder.MenuPastOrderItem;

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
            // Id 0 passes the item's order field, not the item itself.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((MenuPastOrderItem) this.target).order});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target)});
        } else {
            // Any other id throws a NullPointerException.
            throw null;
        }
    }
}
