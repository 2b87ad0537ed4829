/*
 * A Kotlin Function1 that sends each ReadyTimePickerEvent to the view model returned by the
 * fragment's static viewModelOf.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view;

import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the picker's view events to its view model.
 */
public final class ViewEventConsumer implements Function1<ReadyTimePickerEvent, Unit> {

    public final ReadyTimePickerBottomSheetDialogFragment fragment;

    public ViewEventConsumer(final ReadyTimePickerBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final ReadyTimePickerEvent event) {
        // The view model is looked up for each event instead of being stored here.
        ReadyTimePickerBottomSheetDialogFragment.viewModelOf(fragment).accept(event);
        return Unit.INSTANCE;
    }
}
