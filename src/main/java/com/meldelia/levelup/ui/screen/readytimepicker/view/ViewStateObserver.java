/*
 * An observer that renders each ReadyTimePickerViewState through the binding returned by the
 * fragment's static viewBindingOf, looked up again on every change.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerViewState;

/**
 * Renders each state of the picker.
 */
public final class ViewStateObserver implements Observer<ReadyTimePickerViewState> {

    public final ReadyTimePickerBottomSheetDialogFragment fragment;

    public ViewStateObserver(final ReadyTimePickerBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ReadyTimePickerViewState state) {
        ReadyTimePickerBottomSheetDialogFragment.viewBindingOf(fragment).render(state);
    }
}
