package unnamed;

public final class SimpleArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public SimpleArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // Ids 0 and 1 both pass the target unchanged.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target)});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((androidx.appcompat.app.AppCompatActivity) this.target)});
        } else {
            // Any other id throws a NullPointerException.
            throw null;
        }
    }
}
