/*
 * Wraps each row event from the configuration editor's list in an update action and emits it
 * through the binding.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ActionEvent;

import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Turns an edited row of the configuration editor into the binding's update action.
 */
public final class ConfigurationEditorListener implements Function1<ActionEvent, Unit> {

    @NonNull
    public final ConfigurationEditorViewBinding binding;

    public ConfigurationEditorListener(@NonNull final ConfigurationEditorViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public Unit invoke(final ActionEvent event) {
        // The view model casts this item to StringOrLongConfigItem, so the event must come from
        // such a row; any other item type fails there with a ClassCastException.
        binding.emit(new ConfigurationEditorAction.UpdateItem(event.item));
        return Unit.INSTANCE;
    }
}
