/*
 * Supplies a one-value Koin parameter list holding the target. Id 0 casts it to
 * NavigationEventHandler, id 1 casts it to SubscriptionsHandler, and other ids throw
 * NullPointerException.
 */
package unnamed;

import app.subscriptions.navigation.NavigationEventHandler;
import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;

public final class MenuArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public MenuArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((NavigationEventHandler) this.target)});
        } else if (i == 1) {
            // The cast only checks the type; the handler object itself is passed through as given.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{((SubscriptionsHandler) this.target)});
        } else {
            throw null;
        }
    }
}
