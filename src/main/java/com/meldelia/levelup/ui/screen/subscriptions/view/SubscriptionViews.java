package com.meldelia.levelup.ui.screen.subscriptions.view;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the subscription list: the progress overlay and the list itself.
 */
public final class SubscriptionViews {

    /** The progress overlay. */
    @NonNull
    public final FrameLayout progress;

    /** The subscription list. */
    @NonNull
    public final RecyclerView list;

    public SubscriptionViews(@NonNull final FrameLayout progress, @NonNull final RecyclerView list) {
        this.progress = progress;
        this.list = list;
    }
}
