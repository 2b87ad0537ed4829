/*
 * Stateless Koin definition function that builds a SnackbarMessageViewBinding around the
 * SnackbarMessageViews passed as the first definition parameter; the scope is null-checked, but
 * nothing is resolved from it.
 */
package app.di;

import app.message.view.SnackbarMessageViews;
import com.meldelia.levelup.ui.message.SnackbarMessageViewBinding;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SnackbarBindingFactory extends Lambda<SnackbarMessageViewBinding> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SnackbarMessageViewBinding> {
    public static final SnackbarBindingFactory INSTANCE = new SnackbarBindingFactory();

    public SnackbarBindingFactory() {
        super(2);
    }

    @Override
    public final SnackbarMessageViewBinding invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "<name for destructuring parameter 0>");
        // The first parameter is cast without a check, so any value other than
        // SnackbarMessageViews throws ClassCastException.
        return new SnackbarMessageViewBinding((SnackbarMessageViews) parametersHolder.component1());
    }
}
