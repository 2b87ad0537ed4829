package unnamed;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderFragment;

/**
 * The Koin parameters the completed-order fragment gives: id 0 for its view binding (the activity,
 * the views, the fragment as lifecycle owner), id 1 for its view model (the order, a context).
 */
public final class FragmentParametersLambda extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final CompletedOrderFragment target;

    public FragmentParametersLambda(final int id, final CompletedOrderFragment target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (id == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{
                    target.requireActivity(), CompletedOrderFragment.access$findViews(target),
                    target});
        }
        return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{
                CompletedOrderFragment.access$getCompletedOrder(target),
                target.requireContext()});
    }
}
