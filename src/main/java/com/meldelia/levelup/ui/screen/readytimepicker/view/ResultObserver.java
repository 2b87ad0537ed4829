/*
 * An observer that passes each ReadyTimeSelection the view model publishes to the fragment's
 * static deliverResult, together with the fragment it was made with.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view;

import androidx.lifecycle.Observer;

import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimeSelection;

/**
 * Delivers the time the user chose and closes the picker.
 */
public final class ResultObserver implements Observer<ReadyTimeSelection> {

    public final ReadyTimePickerBottomSheetDialogFragment fragment;

    public ResultObserver(final ReadyTimePickerBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ReadyTimeSelection result) {
        ReadyTimePickerBottomSheetDialogFragment.deliverResult(fragment, result);
    }
}
