/*
 * A lazy initializer that asks Koin for a ReadyTimePickerViewBinding, using the stored qualifier
 * and parameter supplier. It keeps no result, so each call of invoke resolves the binding again.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;

/**
 * Gives the picker its view binding, made by Koin with the picker's views.
 */
public final class ViewBindingInitializer implements Function0<ReadyTimePickerViewBinding> {

    public final ReadyTimePickerBottomSheetDialogFragment fragment;

    public final Qualifier qualifier;

    public final Function0<DefinitionParameters> parameters;

    public ViewBindingInitializer(final ReadyTimePickerBottomSheetDialogFragment fragment,
            final Qualifier qualifier, final Function0<DefinitionParameters> parameters) {
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public ReadyTimePickerViewBinding invoke() {
        // The parameters go as a supplier, so Koin builds them only when the binding is resolved;
        // the module definition reads them as day picker, time picker and confirm label, in that
        // order.
        return org.koin.java.KoinJavaComponent.get(ReadyTimePickerViewBinding.class, qualifier,
                parameters);
    }
}
