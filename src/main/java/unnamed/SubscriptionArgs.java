/*
 * Supplies Koin parameters from a SubscriptionFragment, chosen by id. Id 0 gives the snackbar
 * binding then the activity, id 1 the container views, id 2 the activity, list views and snackbar
 * binding, and id 3 the use-default-state flag; other ids throw NullPointerException. Everything
 * is read when invoke() runs.
 */
package unnamed;

import com.meldelia.levelup.ui.screen.subscriptions.view.SubscriptionFragment;

public final class SubscriptionArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public SubscriptionArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // Ids 0 and 2 place the snackbar binding and the activity in opposite orders, so
            // swapping them changes which value sits at each position.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{SubscriptionFragment.accessSnackbarViewBinding((SubscriptionFragment) this.target), ((SubscriptionFragment) this.target).requireActivity()});
        } else if (i == 1) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{SubscriptionFragment.accessContainerViews((SubscriptionFragment) this.target)});
        } else {
            if (i == 2) {
                return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((SubscriptionFragment) this.target).requireActivity(), SubscriptionFragment.accessListViews((SubscriptionFragment) this.target), SubscriptionFragment.accessSnackbarViewBinding((SubscriptionFragment) this.target)});
            } else if (i == 3) {
                // The flag goes through Boolean.valueOf, so a Boolean is passed.
                return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{Boolean.valueOf(SubscriptionFragment.accessUseDefaultState((SubscriptionFragment) this.target))});
            } else {
                throw null;
            }
        }
    }
}
