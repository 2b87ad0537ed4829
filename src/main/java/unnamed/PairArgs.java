/*
 * Supplies a Koin parameter list of an activity followed by a fragment. Ids 0 and 1 build the same
 * two-value list, and other ids throw NullPointerException.
 */
package unnamed;

public final class PairArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public final Object argument;

    public PairArgs(int i, Object obj, Object obj2) {
        super(0);
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // target must be an AppCompatActivity and argument a Fragment; a mismatch throws
            // ClassCastException here, at invoke() time.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target), (androidx.fragment.app.Fragment) this.argument});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target), (androidx.fragment.app.Fragment) this.argument});
        } else {
            throw null;
        }
    }
}
