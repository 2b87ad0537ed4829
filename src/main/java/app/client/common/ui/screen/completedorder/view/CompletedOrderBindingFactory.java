/*
 * Supplies the completed-order view binding on demand by resolving it from Koin's global context
 * with the stored qualifier and parameters. The binding is declared as a factory, so every invoke
 * builds a new binding, and the caller decides how often to call.
 */
package app.client.common.ui.screen.completedorder.view;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderFragment;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderViewBinding;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Resolves the completed-order fragment's view binding from Koin, with the fragment's parameters.
 */
public final class CompletedOrderBindingFactory implements Function0<CompletedOrderViewBinding> {

    public final CompletedOrderFragment fragment;
    public final Qualifier qualifier;
    /**
     * Handed to Koin as a function, not as built parameters; its values must follow the order the
     * module reads: activity, lifecycle owner, then views.
     */
    public final Function0<DefinitionParameters> parameters;

    public CompletedOrderBindingFactory(final CompletedOrderFragment fragment,
            final Qualifier qualifier, final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public CompletedOrderViewBinding invoke() {
        return org.koin.java.KoinJavaComponent.get(CompletedOrderViewBinding.class, qualifier,
                parameters);
    }
}
