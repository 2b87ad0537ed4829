/*
 * Supplies Koin parameter lists built from a CompletedOrderFragment. Id 0 gives its activity, view
 * lifecycle owner and found views, id 1 gives its completed order, and any other id throws
 * NullPointerException. Values are read when invoke() runs, so the fragment must be attached and
 * have a view at that moment.
 */
package unnamed;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderFragment;

public final class CompletedOrderArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public CompletedOrderArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((CompletedOrderFragment) this.target).requireActivity(), ((CompletedOrderFragment) this.target).getViewLifecycleOwner(), CompletedOrderFragment.access$findViews((CompletedOrderFragment) this.target)});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{CompletedOrderFragment.access$getCompletedOrder((CompletedOrderFragment) this.target)});
        } else {
            throw null;
        }
    }
}
