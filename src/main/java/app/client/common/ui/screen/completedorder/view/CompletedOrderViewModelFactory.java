/*
 * Returns the fragment's CompletedOrderViewModel through a ViewModelProvider scoped to the
 * fragment, with a factory that asks Koin to build it. The provider calls the factory only when
 * the fragment's store holds no such model. So the Koin factory definition, and with it the view
 * model's first load, runs once per store and not on each invoke.
 */
package app.client.common.ui.screen.completedorder.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderFragment;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderViewModel;

/**
 * Gives the completed-order fragment its view model: kept in the fragment's view model store,
 * made by Koin with the fragment's parameters the first time.
 */
public final class CompletedOrderViewModelFactory implements Function0<CompletedOrderViewModel> {

    public final CompletedOrderFragment fragment;
    public final Qualifier qualifier;
    public final Function0<DefinitionParameters> parameters;

    public CompletedOrderViewModelFactory(final CompletedOrderFragment fragment,
            final Qualifier qualifier, final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public CompletedOrderViewModel invoke() {
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
                return (T) org.koin.java.KoinJavaComponent.get(CompletedOrderViewModel.class,
                        qualifier, parameters);
            }
        }).get(CompletedOrderViewModel.class);
    }
}
