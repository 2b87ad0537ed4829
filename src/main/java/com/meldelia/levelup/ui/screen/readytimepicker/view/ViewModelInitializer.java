/*
 * Supplies the picker's ReadyTimePickerViewModel through the fragment's ViewModelProvider, so the
 * same instance comes back while the fragment's view model store lives. Koin is asked only when
 * that store holds none yet, with the stored qualifier and parameter supplier.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerViewModel;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Gives the picker its view model: kept in the fragment's view model store, made by Koin with the
 * fragment's ready times the first time.
 */
public final class ViewModelInitializer implements Function0<ReadyTimePickerViewModel> {

    public final ReadyTimePickerBottomSheetDialogFragment fragment;

    public final Qualifier qualifier;

    public final Function0<DefinitionParameters> parameters;

    public ViewModelInitializer(final ReadyTimePickerBottomSheetDialogFragment fragment,
            final Qualifier qualifier, final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public ReadyTimePickerViewModel invoke() {
        // The fragment serves as the ViewModelStoreOwner, so the view model's lifetime follows the
        // fragment.
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
                // The factory ignores modelClass and always asks Koin for this one class; the
                // module definition wraps these parameters in a PairingFunction before building
                // the view model.
                return (T) org.koin.java.KoinJavaComponent.get(ReadyTimePickerViewModel.class,
                        qualifier, parameters);
            }
        }).get(ReadyTimePickerViewModel.class);
    }
}
