/*
 * Declares two Koin factory definitions for the completed-order screen and supplies their build
 * code. The view model is made from the first parameter, the destination, together with the
 * Context resolved from the scope. The view binding is made from the activity, the lifecycle owner
 * and the views, in parameter positions one to three. Its list component is built by the module
 * list from a new CompletedOrderApi on that activity and from the lifecycle owner. Both are
 * declared as Kind.Factory, so each resolution makes a new instance; keeping one view model across
 * configuration changes is left to the view model store.
 */
package app.client.common.ui.screen.completedorder.di;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.meldelia.levelup.ui.message.EmbeddedMessageViewBinding;
import com.meldelia.levelup.ui.screen.completedorder.di.CompletedOrderModuleList;
import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderViewBinding;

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

import app.client.common.ui.screen.completedorder.data.CompletedOrderApi;
import app.client.common.ui.screen.completedorder.view.CompletedOrderViews;
import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderViewModel;
import app.ixletra.destination.Destination;
import app.shared.definition.helper.DefinitionHelper;

/**
 * The definitions of the completed-order screen: its view model (from the order it shows) and its
 * view binding (with the order's list adapter), each made anew from the fragment's parameters
 * ({@code unnamed.CompletedOrderArgs}: the order; the activity, the view's lifecycle owner and the
 * views).
 */
public final class CompletedOrderModule implements Function1<Module, Unit> {

    public final CompletedOrderModuleList moduleList;

    public CompletedOrderModule(final CompletedOrderModuleList moduleList) {
        this.moduleList = moduleList;
    }

    @Override
    public Unit invoke(final Module module) {
        // Declared without a qualifier, so a lookup of CompletedOrderViewModel with no qualifier
        // finds it.
        declare(module, null, CompletedOrderViewModel.class,
                (scope, parameters) -> new CompletedOrderViewModel(
                        (Destination) parameters.component1(),
                        (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null,
                                null)));
        // Qualified by the module list's view binding key, so a lookup must pass that same
        // qualifier.
        declare(module, CompletedOrderModuleList.viewBindingKey, CompletedOrderViewBinding.class,
                (scope, parameters) -> {
                    // These casts throw a ClassCastException if the parameters come in another
                    // order or with other types.
                    final FragmentActivity activity = (FragmentActivity) parameters.component1();
                    final CompletedOrderViews views = (CompletedOrderViews) parameters.component3();
                    return new CompletedOrderViewBinding(
                            CompletedOrderModuleList.access$createComponent(moduleList,
                                    new CompletedOrderApi(activity),
                                    (LifecycleOwner) parameters.component2()),
                            activity, new EmbeddedMessageViewBinding(views.messageViews), views);
                });
        return Unit.INSTANCE;
    }

    /**
     * Builds the bean definition by hand for the given class and qualifier, and registers it with
     * the module as a factory rather than a single.
     */
    private static <T> void declare(final Module module, final Qualifier qualifier,
            final Class<T> type, final Function2<Scope, DefinitionParameters, T> factory) {
        final BeanDefinition<T> definition =
                new BeanDefinition<>(qualifier, null, Reflection.getOrCreateKotlinClass(type));
        definition.setDefinition(factory);
        module.declareDefinition(definition,
                DefinitionHelper.createOptions(definition, Kind.Factory, false, false, 0));
    }
}
