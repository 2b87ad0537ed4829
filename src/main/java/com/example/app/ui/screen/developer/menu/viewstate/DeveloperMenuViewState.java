package com.example.app.ui.screen.developer.menu.viewstate;

import androidx.annotation.NonNull;

import app.mobile.sdk.common.adapter.ListItem;

import java.util.List;

/**
 * The rows the developer menu shows.
 */
public final class DeveloperMenuViewState {

    /** The rows, headers and options, in order. */
    @NonNull
    public final List<ListItem> items;

    public DeveloperMenuViewState(@NonNull final List<ListItem> items) {
        this.items = items;
    }
}
