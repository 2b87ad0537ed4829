package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import androidx.lifecycle.ViewModelProviders;

import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressViewModel;

import kotlin.jvm.functions.Function0;

/**
 * Gets the fragment's {@link SelectDeliveryAddressViewModel}, made by the factory of the screen's
 * Koin module (the qualifier and parameters are those of the lazy's call; none are used).
 */
public final class SelectViewModelInitializer implements Function0<SelectDeliveryAddressViewModel> {
    public final SelectDeliveryAddressFragment fragment;

    public SelectViewModelInitializer(final SelectDeliveryAddressFragment fragment,
            final Object qualifier, final Object parameters) {
        this.fragment = fragment;
    }

    @Override
    public SelectDeliveryAddressViewModel invoke() {
        return ViewModelProviders.of(fragment, new SelectDeliveryAddressViewModel.Factory(fragment.requireContext()))
                .get(SelectDeliveryAddressViewModel.class);
    }
}
