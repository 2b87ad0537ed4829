package com.example.app.ui.screen.menu.view.screen;

import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenViewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import menuscreen.viewmodel.MenuScreenViewEvent;

/**
 * Sends the embedded message's button taps on as the menu screen's events: the button carries the
 * event it stands for (e.g. a reload).
 */
public final class MessageEventConsumer implements Function1<Object, Unit> {

    public final MenuScreenViewBinding binding;

    public MessageEventConsumer(final MenuScreenViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public Unit invoke(final Object argument) {
        if (argument instanceof MenuScreenViewEvent) {
            binding.emit((MenuScreenViewEvent) argument);
        }
        return Unit.INSTANCE;
    }
}
