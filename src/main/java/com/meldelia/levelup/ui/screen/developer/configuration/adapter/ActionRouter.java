package com.meldelia.levelup.ui.screen.developer.configuration.adapter;

import androidx.annotation.Nullable;

import app.mobile.sdk.common.adapter.ActionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes the configuration editor's row events to the listener set once the screen's views are
 * set up (events before that are dropped).
 */
public final class ActionRouter implements Function1<ActionEvent, Unit> {

    /** Told of each row event. */
    @Nullable
    public Function1<? super ActionEvent, Unit> listener;

    @Override
    public Unit invoke(final ActionEvent event) {
        if (listener != null) {
            listener.invoke(event);
        }
        return Unit.INSTANCE;
    }
}
