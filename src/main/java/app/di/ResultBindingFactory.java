package app.di;

import d.m.a.c.intents.IntentLauncher;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds IntentLauncher from the caller's parameters, not from scope.
 */
public final class ResultBindingFactory extends Lambda implements Function2<j.a.b.j.a_2, j.a.b.g.a_2, IntentLauncher> {
    public static final ResultBindingFactory INSTANCE = new ResultBindingFactory();

    public ResultBindingFactory() {
        super(2);
    }

    @Override
    public final IntentLauncher invoke(j.a.b.j.a_2 scope, j.a.b.g.a_2 parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "<name for destructuring parameter 0>");
        // parametersHolder.a() must be a b.a.a.m, or this cast throws ClassCastException.
        return new IntentLauncher((b.a.a.m) parametersHolder.a());
    }
}
