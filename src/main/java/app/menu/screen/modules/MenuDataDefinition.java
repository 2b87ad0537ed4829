/*
 * Gathers six dependencies from the scope and builds a MenuDataRepository; the parameters are
 * checked for null but not read. CheckoutViewModel, CartQueries, LocationQueries and
 * SchedulerProvider are found by type alone. The NewEntityMapper is looked up with
 * cartBarQualifier and the ViewStateMapper with imageQualifier, so each must be declared under
 * exactly that key.
 */
package app.menu.screen.modules;

import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import d.m.a.c.mapping.NewEntityMapper;
import d.m.a.c.mapping.ViewStateMapper;
import app.scheduler.SchedulerProvider;
import app.cart.CartQueries;
import app.client.main.data.repository.LocationQueries;
import app.util.CheckoutViewModel;
import app.mobile.core.ui.screen.menu.model.activity.MenuDataRepository;

public final class MenuDataDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public static final MenuDataDefinition INSTANCE = new MenuDataDefinition();

    @Override
    public Object invoke(Object aActor, Object aParams) {
        org.koin.core.scope.Scope $receiver = (org.koin.core.scope.Scope) aActor;
        org.koin.core.parameter.DefinitionParameters it = (org.koin.core.parameter.DefinitionParameters) aParams;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        if (it == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        org.koin.core.qualifier.StringQualifier qualifier = MenuModuleList.Companion.cartBarQualifier();
        org.koin.core.qualifier.StringQualifier qualifier1;
        SchedulerProvider menuSettings;
        CheckoutViewModel checkoutState = (CheckoutViewModel) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CheckoutViewModel.class), null, null);
        CartQueries cartQueries = (CartQueries) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CartQueries.class), null, null);
        LocationQueries locationQueries = (LocationQueries) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LocationQueries.class), null, null);
        NewEntityMapper cartBarMapper = (NewEntityMapper) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(NewEntityMapper.class), qualifier, null);
        qualifier1 = MenuModuleList.Companion.imageQualifier();
        // This ViewStateMapper comes from the imageQualifier entry. It is a different entry from
        // the itemStateQualifier one that MenuInteractorDefinition resolves, even though the
        // requested class is the same.
        ViewStateMapper imageMapper = (ViewStateMapper) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ViewStateMapper.class), qualifier1, null);
        // menuSettings holds the SchedulerProvider, not MenuSettings, and goes last to the
        // constructor.
        menuSettings = (SchedulerProvider) $receiver.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SchedulerProvider.class), null, null);
        // The two mappers are passed in the order they were resolved, cart-bar before image. This
        // app.scheduler SchedulerProvider is a different class from the app.rx2 one that
        // MenuItemRouterDefinition resolves.
        return new MenuDataRepository(checkoutState, cartQueries, locationQueries, cartBarMapper, imageMapper, menuSettings);
    }

    public MenuDataDefinition() {
        super(2);
    }

}
