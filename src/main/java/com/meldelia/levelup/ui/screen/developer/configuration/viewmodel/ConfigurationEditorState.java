package com.meldelia.levelup.ui.screen.developer.configuration.viewmodel;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ListItem;

import java.util.List;

/**
 * What the configuration editor shows: one row for each property.
 */
public final class ConfigurationEditorState {

    /** The rows, in order. */
    @NonNull
    public final List<ListItem> items;

    public ConfigurationEditorState(@NonNull final List<ListItem> items) {
        this.items = items;
    }
}
