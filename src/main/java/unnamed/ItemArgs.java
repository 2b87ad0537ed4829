/*
 * Supplies a one-value Koin parameter list: id 0 passes the target activity, id 1 passes the value
 * field of a GenericItem target, and other ids throw NullPointerException.
 */
package unnamed;

import app.rewards.item.GenericItem;

public final class ItemArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public ItemArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target)});
        } else if (i == 1) {
            // The field is read at invoke() time, not at construction.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((GenericItem) this.target).value});
        } else {
            throw null;
        }
    }
}
