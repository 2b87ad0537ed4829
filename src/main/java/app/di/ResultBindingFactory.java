/*
 * Stateless Koin definition function that builds an IntentLauncher from the first definition
 * parameter rather than from the scope, so the result depends on what each caller passes.
 */
package app.di;

import d.m.a.c.intents.IntentLauncher;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultBindingFactory extends Lambda<IntentLauncher> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, IntentLauncher> {
    public static final ResultBindingFactory INSTANCE = new ResultBindingFactory();

    public ResultBindingFactory() {
        super(2);
    }

    @Override
    public final IntentLauncher invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        // The holder must be non-null; the label refers to the destructured lambda parameter
        // rather than to a named one.
        Intrinsics.checkParameterIsNotNull(parametersHolder, "<name for destructuring parameter 0>");
        // parametersHolder.a() must be a androidx.appcompat.app.AppCompatActivity, or this cast throws ClassCastException.
        return new IntentLauncher((androidx.appcompat.app.AppCompatActivity) parametersHolder.component1());
    }
}
