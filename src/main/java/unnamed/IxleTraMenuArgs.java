/*
 * Supplies Koin parameters from an IxleTraMenuActivity: id 0 passes the activity alone, id 1
 * passes the activity followed by its menu id, and other ids throw NullPointerException.
 */
package unnamed;

import com.meldelia.levelup.ui.screen.menu.view.activity.IxleTraMenuActivity;

public final class IxleTraMenuArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public IxleTraMenuArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((IxleTraMenuActivity) this.target)});
        } else if (i == 1) {
            // The list is built slot by slot, and the menu id is fetched when invoke() runs, not
            // when the lambda is created.
            Object[] objArr = new Object[2];
            objArr[0] = (IxleTraMenuActivity) this.target;
            objArr[1] = IxleTraMenuActivity.getMenuId((IxleTraMenuActivity) this.target);
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(objArr);
        } else {
            throw null;
        }
    }
}
