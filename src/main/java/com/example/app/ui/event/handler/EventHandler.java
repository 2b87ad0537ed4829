package com.example.app.ui.event.handler;

import androidx.annotation.NonNull;

/**
 * Acts on the events of a screen, for example by navigating.
 *
 * @param <T> the events handled.
 */
public interface EventHandler<T> {

    /**
     * Acts on the event.
     */
    void navigate(@NonNull T event);
}
