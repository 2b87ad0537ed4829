package com.meldelia.levelup.ui.screen.subscriptions.viewmodel;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * What the subscription list shows: its items and whether the progress overlay is up.
 */
public final class ViewState {

    /** The items of the list. */
    @NonNull
    public final List<?> items;

    /** Whether the progress overlay shows. */
    public final boolean showProgress;

    public ViewState(@NonNull final List<?> items, final boolean showProgress) {
        this.items = items;
        this.showProgress = showProgress;
    }

    /**
     * @return the state shown while the subscriptions load.
     */
    @NonNull
    public static ViewState loading() {
        return new ViewState(Collections.emptyList(), true);
    }
}
