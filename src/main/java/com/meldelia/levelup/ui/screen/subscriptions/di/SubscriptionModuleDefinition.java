/*
 * Registers three Koin factory definitions on a module: the subscription view model, a navigation
 * router under the activity router key, and the view binding under the view binding key. Each
 * takes positional definition parameters and casts them, so the caller must pass them in the order
 * and types used here. declare builds each BeanDefinition by hand and registers it with
 * Kind.Factory, so each lookup runs its factory again.
 */
package com.meldelia.levelup.ui.screen.subscriptions.di;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import app.shared.definition.helper.DefinitionHelper;
import com.meldelia.levelup.common.adapter.SubscriptionAdapter;
import com.meldelia.levelup.ui.arch.navigation.NavigationRouter;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.screen.subscriptions.action.ActionRouter;
import com.meldelia.levelup.ui.screen.subscriptions.view.SubscriptionViewBinding;
import com.meldelia.levelup.ui.screen.subscriptions.view.SubscriptionViews;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.SubscriptionViewModel;

/**
 * The definitions of the subscription list: its view model, its view binding (with the list's
 * adapter) and its navigation router, each made anew from the parameters the fragment gives.
 */
public final class SubscriptionModuleDefinition implements Function1<Module, Unit> {

    public final SubscriptionModuleList moduleList;

    public SubscriptionModuleDefinition(final SubscriptionModuleList moduleList) {
        this.moduleList = moduleList;
    }

    @Override
    public Unit invoke(final Module module) {
        // Parameter 1 must be a Boolean; the Context comes from the Koin scope rather than from
        // the parameters.
        declare(module, null, SubscriptionViewModel.class,
                (scope, parameters) -> new SubscriptionViewModel((Boolean) parameters.component1(),
                        (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class),
                                null, null)));
        // Parameters must be the message view binding first and then the fragment activity.
        declare(module, SubscriptionModuleList.activityNavigationRouterKey, NavigationRouter.class,
                (scope, parameters) -> new NavigationRouter((MessageViewBinding) parameters.component1(),
                        (FragmentActivity) parameters.component2()));
        // Parameters must be the context first and then the subscription views.
        declare(module, SubscriptionModuleList.viewBindingKey, SubscriptionViewBinding.class,
                (scope, parameters) -> createViewBinding((Context) parameters.component1(),
                        (SubscriptionViews) parameters.component2()));
        return Unit.INSTANCE;
    }

    private SubscriptionViewBinding createViewBinding(final Context context, final SubscriptionViews views) {
        // The items' events reach the binding once it exists; the adapter is made first.
        final SubscriptionViewBinding[] binding = new SubscriptionViewBinding[1];
        // The toggle lambda reads binding[0] only when an item is toggled, so it sees the binding
        // set just below; each toggle is emitted as an ErrorStates.Toggle carrying the item's
        // position.
        final SubscriptionAdapter adapter = new SubscriptionAdapter(SubscriptionModuleList.access$createAdapter(
                moduleList, position -> binding[0].emit(new ErrorStates.Toggle(position))));
        // Each binding gets its own new ActionRouter.
        binding[0] = new SubscriptionViewBinding(adapter, context, views, new ActionRouter());
        return binding[0];
    }

    /**
     * Makes a definition for the Kotlin class of type under the given qualifier, where null means
     * no qualifier, attaches the factory, and declares it on the module as a factory.
     */
    private static <T> void declare(final Module module, final Qualifier qualifier, final Class<T> type,
            final Function2<Scope, DefinitionParameters, T> factory) {
        final BeanDefinition<T> definition =
                new BeanDefinition<>(qualifier, null, Reflection.getOrCreateKotlinClass(type));
        definition.setDefinition(factory);
        module.declareDefinition(definition,
                DefinitionHelper.createOptions(definition, Kind.Factory, false, false, 0));
    }
}
